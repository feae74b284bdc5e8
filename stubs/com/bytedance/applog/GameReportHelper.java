// Stand-in for the AppLog analytics service (not served): the game events, kept by AppLog.
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.record("login method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean isSuccess, int amount) {
        AppLog.record("purchase type=" + type + " name=" + name + " id=" + id + " num=" + num + " channel=" + channel
                + " currency=" + currency + " success=" + isSuccess + " amount=" + amount);
    }
}
