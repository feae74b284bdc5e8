// Stand-in for the Alipay payment service (billing, not served). It answers unpaid (6001, the
// payer left) unless a test's own call sets the next result; an empty order string is refused
// (4000). It runs on the caller's thread, as the real one.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static volatile String sNextStatus;

    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status that the next pay() answers.
     */
    public static void setNextResultStatus(String status) {
        sNextStatus = status;
    }

    /**
     * Ignores isShowPayLoading, which makes the real one show loading.
     */
    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4000};memo={订单参数错误};result={}";
        }
        String status = sNextStatus == null ? "6001" : sNextStatus;
        sNextStatus = null;
        return "resultStatus={" + status + "};memo={};result={" + orderInfo + "}";
    }
}
