/*
 * Sends one ad event point as an HTTP POST to the AD_POINT URL. Its fields carry the platform
 * flag, the user id, the ad id, and the type and event codes defined in the two nested classes.
 * ChjManager calls reportAdPointHttp from its ad callbacks. The server reply and any network
 * failure are only logged, so a failed report is not retried.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChjPointManager {

    /**
     * ad_type
     * ③ 枚举值：
     * 顺序  数值  名称
     * 1     1    BANNER_AD  横幅广告
     * 2     2    VIDEO_AD   视频激励广告
     * 3     3    FLOW_AD    信息流广告
     * 4     4    FULL_VIDEO 全屏视频类型广告
     * 5     5    INSERT_AD  插屏广告
     * 6     6    SPLASH_AD  开屏广告
     */
    public static class Ad_Type {
        /**
         * Codes are strings, not numbers, and go unchanged into the ad_type field.
         */
        public static final String BANNER_AD = "1";
        public static final String VIDEO_AD = "2";
        public static final String FLOW_AD = "3";
        public static final String FULL_VIDEO = "4";
        public static final String INSERT_AD = "5";
        public static final String SPLASH_AD = "6";
    }

    /**
     * entType
     * ③ 枚举值：
     * 顺序   数值   名称
     * 1      1     AD_CLICK                  广告被点击
     * 2      2     VIDEO_PLAY_NOT_COMPLETE   视频没有播放完成
     * 3      3     VIDEO_PLAY_COMPLETE       视频播放完成
     */

    public static class Ad_EventType {
        /**
         * These go unchanged into the event_type field.
         */
        public static final String AD_CLICK = "1";
        public static final String VIDEO_PLAY_NOT_COMPLETE = "2";
        public static final String VIDEO_PLAY_COMPLETE = "3";
    }


    /**
     * 上报广告点
     */
    public static void reportAdPointHttp(String adType, String eventType, String adId) {

        Map<String, Object> params = new HashMap<>();
        // The same platform flag as the login request.
        params.put("flag", DlogConstant.Platform.XIUXIAN_GAME);
        // Read from the DlogSdk singleton at each call, so whatever that field holds at that
        // moment is sent.
        params.put("user_id", DlogSdk.getInstance().mUserId);
        params.put("ad_id", adId);
        params.put("ad_type", adType);
        params.put("event_type", eventType);
        // MD5 of the current Unix time in whole seconds, so two reports in the same second share a
        // value: 12345 ms and 12999 ms both hash "12".
        params.put("distinct_id", EncryptUtil.md5(String.valueOf(System.currentTimeMillis() / 1000)));

        LogHttpUtil.getInstance().post(DlogConstant.Url.AD_POINT, params, new HttpCallback() {

            @Override
            public void onResponse(String result) {
                // The reply is only logged; it is not parsed or checked.
                LogUtil.d("reportAdPointHttp onResponse:" + result);

            }

            @Override
            public void onFailure(IOException e) {
                // The exception is dropped, so the point is lost.
                LogUtil.d("reportAdPointHttp onFailure: 网络异常");
            }
        });
    }

}
