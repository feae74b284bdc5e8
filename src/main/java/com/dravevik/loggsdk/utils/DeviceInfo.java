/*
 * A process-wide singleton that keeps the application context from init. It builds the device map
 * from the OS, SDK version, ANDROID_ID, package, brand, model, screen size and cached virtual
 * code, and offers helpers for app name, version and time zone. Every method that reads mContext
 * needs init first; getAppName(Context) and getCurrentTimeZone do not.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.dravevik.loggsdk.constant.UnionCode.ServerParams;
import com.dravevik.loggsdk.logic.DlogSdkCache;

import java.util.HashMap;
import java.util.TimeZone;

/**
 * 设备信息，组成请求中的device
 */
public class DeviceInfo {

    private static final String SDK_VERSION = "1.0";
    private static DeviceInfo mInstance = new DeviceInfo();
    private Context mContext;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // Keeps the application context, so the singleton holds no Activity once that Activity is
        // gone.
        mContext = context.getApplicationContext();
    }

    public String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppName() {
        return getAppName(mContext);
    }

    public String getVersionName() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package name gives an empty version instead of an exception.
            return "";
        }
    }

    public HashMap<String, Object> getExtraData() {
        HashMap<String, Object> params = new HashMap<>();
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        params.put(ServerParams.OS_TYPE, "android");
        params.put(ServerParams.OS_VER, Build.VERSION.RELEASE);
        params.put(ServerParams.SDK_VER, SDK_VERSION);
        params.put(ServerParams.ANDROID_ID, Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put(ServerParams.PACKAGE_NAME, mContext.getPackageName());
        params.put(ServerParams.BRAND, Build.BRAND);
        params.put(ServerParams.MODEL, Build.MODEL);
        // Screen size goes in as pixel Integers, taken from the application resources' current
        // display metrics.
        params.put(ServerParams.SCREEN_WIDTH, metrics.widthPixels);
        params.put(ServerParams.SCREEN_HEIGHT, metrics.heightPixels);
        // Read from DlogSdkCache on each call, so the map carries whatever the cache holds at that
        // moment.
        params.put(ServerParams.VIRTUAL_CODE, DlogSdkCache.getCacheData(mContext, DlogSdkCache.CACHE_VIRTUAL_CODE));
        return params;
    }

    public static String getCurrentTimeZone() {
        // Returns the default zone's ID, e.g. "Europe/Berlin", not an offset.
        return TimeZone.getDefault().getID();
    }
}
