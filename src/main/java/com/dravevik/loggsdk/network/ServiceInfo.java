/*
 * Supplies the context sections that LogHttpUtil attaches to signed requests, and computes their
 * signature. Each getter builds a fresh HashMap from the SDK singleton, DeviceInfo or the channel
 * lookup, so the values reflect state at the moment of the request. getSign joins the
 * already-stringified sections into key=value pairs, appends the app key and returns the MD5 of
 * the result.
 */
package com.dravevik.loggsdk.network;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.MapUtil;
import com.dravevik.loggsdk.utils.ChannelUtils;

import java.util.HashMap;
import java.util.Map;

public class ServiceInfo {

    /**
     * 根据参数生成签名
     *
     * @param params key：参数名
     *               value：参数值
     * @return 签名
     */
    public static String getSign(Map<String, Object> params) {
        Map<String, Object> map = MapUtil.sortMapByKey(params);
        StringBuilder originalSign = new StringBuilder("");
        // Example: {a="x", b=5} yields a="x"&b=5 once the trailing & is removed, and the app key
        // is then appended directly with no separator.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            originalSign.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        // The input must be non-empty, otherwise there is no trailing & and deleteCharAt(-1)
        // throws; maps built from appendParams always hold other, channel_platform, device and
        // game.
        originalSign.deleteCharAt(originalSign.length() - 1);
        LogUtil.d("original_sign = " + originalSign);
        originalSign.append(DlogSdk.getInstance().getAppKey());
        return EncryptUtil.md5(originalSign.toString());
    }

    public static HashMap<String, Object> getChannelPlatform() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("ad_id", ChannelUtils.getChannel(DlogSdk.getInstance().getContext()));
        return params;
    }

    public static HashMap<String, Object> getOthers() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("client_time_zone", DeviceInfo.getCurrentTimeZone());
        // Seconds since the epoch, so 12345678 ms gives 12345, and the signed content changes from
        // one second to the next.
        params.put("client_ts", System.currentTimeMillis() / 1000);
        return params;
    }

    public static HashMap<String, Object> getDeviceInfo() {
        return DeviceInfo.getInstance().getExtraData();
    }

    public static HashMap<String, Object> getGameInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("game_id", DlogSdk.getInstance().getAppId());
        params.put("game_name", DeviceInfo.getInstance().getAppName());
        params.put("game_ver", DeviceInfo.getInstance().getVersionName());
        return params;
    }

    public static HashMap<String, Object> getRole() {
        HashMap<String, Object> params = new HashMap<>();
        // With no role info set, the four identity fields and role_level fall back to empty
        // strings; the remaining role fields hold fixed values.
        params.put("role_name", DlogSdk.getInstance().getRoleInfo() == null ? "" : DlogSdk.getInstance().getRoleInfo().getRole_name());
        params.put("role_server", DlogSdk.getInstance().getRoleInfo() == null ? "" : DlogSdk.getInstance().getRoleInfo().getServer_name());
        params.put("role_server_id", DlogSdk.getInstance().getRoleInfo() == null ? "" : DlogSdk.getInstance().getRoleInfo().getServer_id());
        params.put("role_id", DlogSdk.getInstance().getRoleInfo() == null ? "" : DlogSdk.getInstance().getRoleInfo().getRole_id());
        params.put("role_type", "");
        params.put("role_gender", "male");
        params.put("association_id", "-1");
        params.put("association_name", "-1");
        params.put("association_rank", "0");
        params.put("role_level", DlogSdk.getInstance().getRoleInfo() != null ? DlogSdk.getInstance().getRoleInfo().getRole_level() : "");
        params.put("role_online_time", -1);
        return params;
    }
}
