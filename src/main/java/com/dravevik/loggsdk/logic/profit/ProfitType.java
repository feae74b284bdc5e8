/*
 * Lists the kinds of profit source: SDK payment and the ad network.
 */
package com.dravevik.loggsdk.logic.profit;

public enum ProfitType {

    SdkPay,

    /**
     * 穿山甲
     */
    CsjAd
}
