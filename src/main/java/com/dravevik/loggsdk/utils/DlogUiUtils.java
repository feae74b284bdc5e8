/*
 * Shows short toasts and at most one loading dialog; the dialog lives in a static so
 * dismissLoading can close it from anywhere.
 */
package com.dravevik.loggsdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class DlogUiUtils {

    private static ProgressDialog sLoading;

    public static void showLoading(Context context) {
        // Closes any earlier dialog first, so a second call doesn't leave an unreachable one on
        // screen.
        dismissLoading();
        sLoading = ProgressDialog.show(context, null, "加载中...");
    }

    public static void dismissLoading() {
        if (sLoading != null && sLoading.isShowing()) {
            sLoading.dismiss();
        }
        // Cleared even when the dialog wasn't showing, so the next call starts fresh.
        sLoading = null;
    }

    public static void showToast(Context context, String text, int length) {
        Toast.makeText(context, text, length).show();
    }
}
