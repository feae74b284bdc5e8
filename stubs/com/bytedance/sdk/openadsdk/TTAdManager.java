// Stand-in for the ad SDK (ad service, not served): hands out the ad loader.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }

    // The stand-in reads nothing from the device, so it has no permission to ask for.
    public void requestPermissionIfNecessary(Context context) {
    }
}
