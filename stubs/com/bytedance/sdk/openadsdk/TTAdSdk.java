// Stand-in for the ad SDK (ad service, not served): its entry point. Without an app id it does not
// start, and its ads fail to load.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

public class TTAdSdk {

    private static TTAdManager sManager;

    public static void init(Context context, TTAdConfig config) {
        sManager = new TTAdManager(config.appId);
    }

    public static boolean isInitSuccess() {
        return sManager != null && !TextUtils.isEmpty(sManager.appId);
    }

    public static TTAdManager getAdManager() {
        return sManager;
    }
}
