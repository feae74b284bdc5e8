/*
 * Common contract SdkPayManager uses to start a payment through one channel.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;

import com.dravevik.loggsdk.iapi.SdkCallBack;

import org.json.JSONObject;

public interface ISdkPay {

    void pay(Activity activity, JSONObject payInfo, SdkCallBack callBack);

}
