/*
 * Creates a payment order on the server, hands the returned order content to the matching payment
 * channel, and later asks the server whether that order was paid. sdkPayWithType stamps the pay
 * type onto the PayInfo, builds the sorted request parameters and posts them to the order
 * endpoint. On success it saves union_order_sn, starts AlipaySdk or WechatPay, then tells the
 * order callback. queryOrderPayStatus reuses that saved order number, so it is meant to follow a
 * successful order. The single shared instance holds the last PayInfo and order number, and each
 * new order overwrites both.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.constant.UnionCode;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPayManager {

    /**
     * Created eagerly when the class loads; the private constructor keeps every caller on this one
     * instance.
     */
    private static SdkPayManager mInstance = new SdkPayManager();
    /**
     * Starts empty, so a status query before any successful order sends an empty order_sn; each
     * successful order replaces it.
     */
    private String mCurrentOrderSn = "";
    /**
     * The last PayInfo passed to sdkPayWithType; NativePayActivity reads it for analytics after a
     * success.
     */
    public PayInfo mPayInfo;

    private SdkPayManager() {
    }

    public static SdkPayManager getInstance() {
        return mInstance;
    }

    /**
     * Wraps the PayInfo as a Serializable extra under PAY_INFO, which NativePayActivity reads back
     * in initView.
     */
    public void enterPayActivity(final Context context, final PayInfo payInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NativePayActivity.PAY_INFO, payInfo);
        Intent intent = new Intent(context, NativePayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    public void sdkPayWithType(final Activity activity, PayInfo payInfo, final int payType, final SdkCallBack payCallback, final SdkCallBack<String> orderCallback) {
        // pay_type is written onto the caller's object before the parameters are built, so the
        // request carries the chosen channel code as a decimal string.
        payInfo.pay_type = String.valueOf(payType);
        mPayInfo = payInfo;
        Map<String, Object> orderParamsMap = assemblePayParams(payInfo);
        getPayOrderRequest(orderParamsMap, new SdkCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // optString yields an empty string when the field is missing. The number is
                    // saved before the channel starts so that a later status query can use it.
                    mCurrentOrderSn = jsonObject.optString("union_order_sn");
                }
                // The order callback hears of success only after the channel's pay call returns;
                // for Alipay that is as soon as its thread starts, not when payment ends.
                productSdkPay(payType).pay(activity, jsonObject, payCallback);
                if (orderCallback != null) orderCallback.onSuccess("下单成功");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failed order reaches both callbacks, so NativePayActivity both forwards the
                // error and shows a toast.
                if (payCallback != null) payCallback.onFailure(errorCode, errorMsg);
                if (orderCallback != null) orderCallback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * A new channel object is made per order; only ALIPAY and WX_NATIVE map to one, any other type
     * gives null.
     */
    private ISdkPay productSdkPay(int payType) {
        if (payType == UnionCode.PayType.ALIPAY) {
            return new AlipaySdk();
        } else if (payType == UnionCode.PayType.WX_NATIVE) {
            return new WechatPay();
        }
        return null;
    }

    /**
     * 获取订单支付参数
     */
    private void getPayOrderRequest(Map params, SdkCallBack<JSONObject> sdkCallBack) {
        // Replies are JSON with ret, msg and content. ret equal to NORMAL_SUCCESS_CODE passes
        // content on. Any other ret passes msg, or a generic network message when msg is empty. A
        // missing field or bad JSON ends in a parse-error message.
        LogHttpUtil.getInstance().post(DlogConstant.Url.ORDER_URL, params, true,true,new HttpCallback() {
            @Override
            public void onResponse(String response) {
                LogUtil.d("response body = " + response);
                try {
                    JSONObject responseJson = new JSONObject(response);
                    if (responseJson.getInt("ret") == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                        JSONObject content = responseJson.getJSONObject("content");
                        sdkCallBack.onSuccess(content);
                    } else {
                        String errorMessage = responseJson.getString("msg");
                        LogUtil.d("server response msg : " + errorMessage);
                        sdkCallBack.onFailure(DlogConstant.NormalCode.NORMAL_FAIL_CODE, TextUtils.isEmpty(errorMessage) ? "网络异常" : errorMessage);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    sdkCallBack.onFailure(DlogConstant.NormalCode.NORMAL_FAIL_CODE, "数据解析错误");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.w(e.toString());
                // Transport failures use the same NORMAL_FAIL_CODE as server-side failures and
                // differ only in the message.
                sdkCallBack.onFailure(DlogConstant.NormalCode.NORMAL_FAIL_CODE, "网络错误～");
            }
        });
    }

    /**
     * 查询订单状态
     */
    public void queryOrderPayStatus(Context context, final IDlogCallback<Boolean> callBack) {
        // The loading view is dismissed in both outcomes below before the caller is told.
        DlogUiUtils.showLoading(context);
        Map<String, Object> params = new HashMap<>();
        params.put("order_sn", mCurrentOrderSn);
        queryOrderPayStatusHttp(params, new SdkCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                LogUtil.d("queryOrderPayStatus:" + result);
                DlogUiUtils.dismissLoading();
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                DlogUiUtils.dismissLoading();
                LogUtil.e(errorMsg);
                if (callBack != null) {
                    callBack.onFail(errorMsg);
                }
            }
        });
    }

    private void queryOrderPayStatusHttp(Map<String, Object> params, final SdkCallBack unionCallBack) {
        LogHttpUtil.getInstance().post(DlogConstant.Url.QUERY_ORDER_RESULT,
                params, true,true,new HttpCallback() {

            @Override
            public void onResponse(String response) {

                LogUtil.d("queryOrderPayStatus:" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                            // optBoolean gives false when pay_success is absent, so a success
                            // reply without that flag reads as unpaid.
                            boolean payResult = jsonObject.optJSONObject("content").optBoolean("pay_success");
                            unionCallBack.onSuccess(payResult);
                        } else {
                            // A non-success ret, bad JSON and an empty body all report ERR_FAIL;
                            // only this branch carries the server's own msg.
                            unionCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, "数据异常");
                    }
                } else {
                    unionCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, "数据异常");

                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(UnionCode.ResponseCode.ERR_FAIL, "网络异常");
            }
        });
    }

    private Map<String, Object> assemblePayParams(PayInfo payInfo) {

        // TreeMap keeps the keys in alphabetical order, both in the request map and in the logged
        // copy.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("access_token", DlogSdk.getInstance().mAccessToken);
        orderParams.put("out_trade_no", payInfo.orderId);
        orderParams.put("async_callback_url", payInfo.pay_callback_url);
        orderParams.put("product_amount", payInfo.product_amount + "");
        orderParams.put("product_desc", payInfo.product_dec);
        orderParams.put("product_id", payInfo.product_id);
        orderParams.put("product_name", payInfo.product_name);
        // rate and currency_code are the same for every order, and the numeric fields go out as
        // strings.
        orderParams.put("rate", "10");
        orderParams.put("role_id", payInfo.role_id);
        orderParams.put("role_name", payInfo.role_name);
        orderParams.put("total_charge", payInfo.total_charge + "");
        orderParams.put("currency_code", "CNY");
        orderParams.put("server_id", payInfo.server_id);
        orderParams.put("pay_type", payInfo.pay_type + "");

        // the access token is kept out of the log
        Map<String, Object> loggedParams = new TreeMap<>(orderParams);
        loggedParams.remove("access_token");
        LogUtil.d("orderParams = " + new Gson().toJson(loggedParams));
        return orderParams;
    }
}
