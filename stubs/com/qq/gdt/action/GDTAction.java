// Stand-in for the GDT action analytics service (not served): keeps and logs the actions it is given.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GDTAction {

    public static final List<String> EVENTS = new ArrayList<>();

    public static void init(Context context, String userActionSetId, String appSecretKey) {
        record("init userActionSetId=" + userActionSetId + " appSecretKey=" + appSecretKey);
    }

    public static void logAction(String action) {
        record(action);
    }

    private static void record(String event) {
        EVENTS.add(event);
        Log.i("GDTAction", event);
    }
}
