/*
 * Initializes TTAdSdk at most once per process, taking the app id from the CSJ_APPID tag of the
 * game's config, and hands out its TTAdManager.
 */
package com.dravevik.loggsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.dravevik.loggsdk.utils.XmlTools;

/**
 * 穿山甲广告sdk的初始化入口，整个进程只初始化一次
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        // sInit is set only after TTAdSdk.init returns; if the CSJ_APPID tag is absent, the appId
        // is null.
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(XmlTools.getXmlTagWithKey(context, "CSJ_APPID"))
                    .build());
            sInit = true;
        }
    }
}
