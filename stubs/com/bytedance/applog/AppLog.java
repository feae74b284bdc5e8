// Stand-in for the AppLog analytics service (not served): keeps and logs the events it is given.
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    public static final List<String> EVENTS = new ArrayList<>();
    private static boolean sLog;

    public static void setEnableLog(boolean enable) {
        sLog = enable;
    }

    /**
     * This only records; the real AppLog starts reporting.
     */
    public static void init(Context context, InitConfig config) {
        record("init aid=" + config.aid + " channel=" + config.channel);
    }

    static void record(String event) {
        EVENTS.add(event);
        if (sLog) {
            Log.i("AppLog", event);
        }
    }
}
