/*
 * Stores the caller's callback in a static and asks the activity for permissions with one fixed
 * request code. Only one request can be pending, since a new call replaces the stored callback.
 */
package com.dravevik.loggsdk.utils;

import android.app.Activity;

import com.dravevik.loggsdk.iapi.OnPermissionCallback;

/**
 * 权限申请；结果由游戏的onRequestPermissionsResult经DlogSdk转回mPermissionCallback
 */
public class PermissionUtils {

    /**
     * ActivationTest expects exactly this code in the permission request.
     */
    public static final int REQUEST_CODE = 262626;
    public static OnPermissionCallback mPermissionCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        mPermissionCallback = callback;
        activity.requestPermissions(permissions, REQUEST_CODE);
    }
}
