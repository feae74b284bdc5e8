/*
 * Looks up layout and view ids by name in the host app's package and returns 0 when no such
 * resource exists; RunExample finds the pay screen's button this way.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;

/**
 * 按名字查找资源id，sdk不依赖R类
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
