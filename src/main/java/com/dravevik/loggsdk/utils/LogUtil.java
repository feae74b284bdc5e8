/*
 * Wraps android.util.Log behind one static switch that starts off, so nothing prints until
 * enableLog is called. d can take its own tag, while the other levels always use DlogSdk.
 */
package com.dravevik.loggsdk.utils;

import android.util.Log;

/**
 * sdk日志，init时按needLog开关
 */
public class LogUtil {

    private static final String TAG = "DlogSdk";
    private static boolean sEnable = false;

    public static void enableLog() {
        sEnable = true;
    }

    public static void disableLog() {
        sEnable = false;
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (sEnable) {
            // String.valueOf makes a null message print as "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sEnable) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sEnable) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sEnable) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
