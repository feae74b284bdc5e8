/*
 * Starts an Alipay payment from the order content the server returned and turns the Alipay result
 * into an SdkCallBack call. pay stores the callback, reads the alipay_info string and runs the
 * blocking PayTask on a new thread. That thread hands the raw result to payHandler as a message.
 * handleMessage parses it with AliPayResult and chooses success or failure from the status, so the
 * callback runs on the handler's thread, not the worker.
 */
package com.dravevik.loggsdk.logic.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipaySdk implements ISdkPay {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    private SdkCallBack mPayCallback;

    @Override
    public void pay(final Activity activity, JSONObject jsonObject, SdkCallBack callBack) {
        LogUtil.i(this.getClass().getSimpleName() + " jsonObject: " + jsonObject.toString());
        mPayCallback = callBack;
        try {
            // getString throws when alipay_info is absent; the catch only prints the trace, so no
            // thread starts and the callback is never called.
            final String payInfo = jsonObject.getString("alipay_info");
            LogUtil.i(this.getClass().getSimpleName() + " invokeAlipay" + ", payInfo: " + payInfo);
            LogUtil.e(this.getClass().getSimpleName() + " invokeAlipay" + ", payInfo: " + payInfo);
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // pay blocks until the Alipay flow ends, which is why it runs off the calling
                    // thread.
                    String result = alipay.pay(payInfo, true);
                    Message message = new Message();
                    message.what = SDK_PAY_FLAG;
                    message.obj = result;
                    payHandler.sendMessage(message);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    payResult.getResult();
                    // Only 9000 counts as success; 8000, 6001 and any other status end in
                    // onFailure with PAY_FAIL_CODE, and only the cancel case passes a message.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        mPayCallback.onSuccess(null);
                    } else if (TextUtils.equals(resultStatus, "8000")) { //支付结果确认中
                        LogUtil.d("alipay in process");
                        mPayCallback.onFailure(DlogConstant.NormalCode.PAY_FAIL_CODE, null);
                    } else if (TextUtils.equals(resultStatus, "6001")) { //用户取消
                        LogUtil.d("cancel");
                        mPayCallback.onFailure(DlogConstant.NormalCode.PAY_FAIL_CODE, "取消支付");
                    } else { //其他值就可以判断为支付失败
                        LogUtil.d("alipay fail");
                        mPayCallback.onFailure(DlogConstant.NormalCode.PAY_FAIL_CODE, null);
                    }
                }
                break;
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                }
                break;
                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        }
    };
}
