/*
 * Posts an event name with the user id and access token to the upload endpoint. The response is
 * parsed only to log whether the upload worked; nothing is returned to the caller.
 */
package com.dravevik.loggsdk.analysis;

import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * analysisManager for ours
 *
 */
public class OurAnalysisManager {

    public static void uploadRoleInfo(String mUserId, String mAccessToken, String event) {

        // Using a TreeMap makes the keys iterate alphabetically: access_token, event, user_id.
        Map<String, Object> roleInfo = new TreeMap<>();
        roleInfo.put("event", event);

        roleInfo.put("user_id", mUserId);

        roleInfo.put("access_token", mAccessToken);

        LogHttpUtil.getInstance().post(DlogConstant.Url.UPLOAD_USER_DATA, roleInfo,
                true, true, true, new HttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A body that is not JSON throws here, and the catch below logs it as a data
                    // error.
                    JSONObject jsonObject = new JSONObject(response);
                    LogUtil.e("上报角色信息返回 = " + jsonObject.toString());
                    int ret = jsonObject.optInt("ret");
                    String msg = jsonObject.optString("msg");
                    // The upload counts as successful only when ret equals the success code and
                    // content is true; a missing ret reads as 0 through optInt.
                    if (ret == DlogConstant.NormalCode.NORMAL_SUCCESS_CODE) {
                        if (jsonObject.optBoolean("content")) {   // 请求成功
                            LogUtil.d("上传成功");
                        } else {
                            LogUtil.d("上传失败");
                        }
                    } else {   // 网络异常
                        LogUtil.d("网络异常");
                    }
                } catch (Exception e) {   // 数据异常
                    e.printStackTrace();
                    LogUtil.d("数据异常");
                }
            }

            @Override
            public void onFailure(IOException ex) {
                LogUtil.d("网络异常");
            }
        });
    }

}
