/*
 * Opens the H5 payment URL that the order content carries under h5_pay_info with a view intent,
 * leaving the result to be checked later by the caller. An empty URL or a failed launch shows a
 * toast and reports PAY_FAIL_CODE; a null order object returns without any callback.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import org.json.JSONObject;

public class WechatPay implements ISdkPay {
    @Override
    public void pay(Activity activity, JSONObject jsonObject, SdkCallBack back) {
        if(jsonObject==null)return;
        LogUtil.d(jsonObject.toString());
        String url = jsonObject.optJSONObject("h5_pay_info").optString("url");
        if (TextUtils.isEmpty(url)) {
            back.onFailure(DlogConstant.NormalCode.PAY_FAIL_CODE, "微信支付参数有误");
            DlogUiUtils.showToast(activity, "微信支付参数有误", Toast.LENGTH_LONG);
        } else {
            try {
                // startActivity throws when no app can handle the URL, and the catch turns that
                // into the install-WeChat message.
                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            } catch (Exception e) {
                DlogUiUtils.showToast(activity, "请先安装微信", Toast.LENGTH_LONG);
                back.onFailure(DlogConstant.NormalCode.PAY_FAIL_CODE, "请先安装微信");
                e.printStackTrace();
            }
        }
    }
}
