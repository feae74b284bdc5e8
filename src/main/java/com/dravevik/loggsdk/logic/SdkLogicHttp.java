/*
 * Wraps two POST calls made through LogHttpUtil and turns their JSON replies into IDlogCallback
 * results. Each reply counts as success only when its ret field equals NORMAL_SUCCESS_CODE and a
 * content object is present; otherwise the server's msg is reported. Network failures arrive as
 * IOException and become 网络异常, and parse problems become 数据异常.
 */
package com.dravevik.loggsdk.logic;

import android.text.TextUtils;

import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */

public class SdkLogicHttp {

    /**
     * Passes the content object of a successful reply to the callback. Both outcomes dismiss the
     * loading view that SdkLogic shows before calling this.
     */
    public static void login(Map<String, Object> map, final IDlogCallback<JSONObject> callback) {
        LogHttpUtil.getInstance().post(DlogConstant.Url.LOGIN, map, new HttpCallback() {
            @Override
            public void onResponse(String res) {
                DlogUiUtils.dismissLoading();
                try {
                    JSONObject content = new JSONObject(res);
                    LogUtil.d("登录返回 = " + content.toString());
                    // optInt yields 0 when ret is missing, which is not the success code, so such
                    // a reply fails with msg, which may be an empty string.
                    int ret = content.optInt("ret");
                    String msg = content.optString("msg");
                    JSONObject data = content.optJSONObject("content");
                    if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE && data != null) {
                        LogUtil.d("登录成功");
                        callback.onSuccess(data);
                    } else {
                        callback.onFail(msg);
                        LogUtil.d("onResponse:"+msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("数据异常");
                    callback.onFail("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                DlogUiUtils.dismissLoading();
                LogUtil.d("网络异常");
                callback.onFail("网络异常");
            }
        });
    }

    /**
     * Sends an empty parameter map and returns the virtual_code string. optString makes it empty
     * when the field is absent, and SdkLogic treats that as failure.
     */
    public static void getVirtualCode(final IDlogCallback<String> callBack) {
        HashMap<String, Object> pars = new HashMap<>();
        LogHttpUtil.getInstance().post(DlogConstant.Url.GET_VIRTUAL_CODE_INFO, pars, new HttpCallback() {
            @Override
            public void onResponse(String res) {
                if (!TextUtils.isEmpty(res)) {
                    try {
                        JSONObject result = new JSONObject(res);
                        int ret = result.optInt("ret");
                        String msg = result.optString("msg");
                        if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                            JSONObject data = result.optJSONObject("content");
                            if (data != null) {
                                String virtualCode = data.optString("virtual_code");
                                callBack.onSuccess(virtualCode);
                            } else {
                                callBack.onFail(msg);
                            }
                        } else {
                            callBack.onFail(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callBack.onFail("数据异常");
                    }
                } else {
                    callBack.onFail("数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                callBack.onFail("网络异常");
            }
        });
    }
}
