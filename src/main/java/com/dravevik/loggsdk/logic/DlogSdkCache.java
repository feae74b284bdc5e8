/*
 * Key-value cache kept in two places: app preferences through PreferenceUtil and a single JSON
 * file in a hidden directory on external storage. Saves write to both. Reads use the preference
 * value and fall back to the file only when that value is null or empty. The file is read or
 * written only when WRITE_EXTERNAL_STORAGE is granted, so without it the cache works from
 * preferences alone.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.utils.DFileUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DlogSdkCache {
    private static final String SDCARD_CACHE_FILE = "sdcard_cache_d_log_file";
    /**
     * Built once at class load from the external storage root. The file holds one JSON object
     * mapping each cached key to its string value.
     */
    private static final String SDCARD_CACHE_DIR = Environment.getExternalStorageDirectory() + "/.evdelix";
    private static final String WHOLE_SDCARD_CACHE_PATH = SDCARD_CACHE_DIR+"/"+SDCARD_CACHE_FILE;

    public static final String CACHE_SERIALIZE_ID = "dlog_cache_serialize_id";
    public static final String CACHE_OPEN_ID = "dlog_cache_open_id";
    public static final String CACHE_VIRTUAL_CODE = "dlog_cache_virtral_code";

    public static void saveCacheData(Context context, String key, String value) {
        PreferenceUtil.putString(context, key, value);
        writeSdcardCache(context,key,value);
    }

    public static String getCacheData(Context context, String key) {
        String cache = PreferenceUtil.getString(context, key);
        // 本地偏好中没有时回退到sd卡缓存
        if (TextUtils.isEmpty(cache)) {
            cache = getSdcardCache(context,key);
        }
        return cache;
    }

    /**
     * Read-modify-write of the whole file: the file is created empty if missing, then parsed,
     * updated with one key and rewritten. If the content is not valid JSON, the exception is only
     * printed and the file keeps its old content, while the preference write in saveCacheData has
     * already happened.
     */
    private static void writeSdcardCache(Context context, String key, String value){
        int hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        File dir = new File(SDCARD_CACHE_DIR);
        if (!dir.exists()) {
            // mkdir creates only this final directory level under the storage root.
            dir.mkdir();
        }

        File file = new File(WHOLE_SDCARD_CACHE_PATH);
        if (!file.exists()) {
            DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH,"");
        }
        String fileContent = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
        try {
            JSONObject jsonObject;
            if (!TextUtils.isEmpty(fileContent)) {
                jsonObject = new JSONObject(fileContent);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
            DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static String getSdcardCache(Context context, String key){
        int hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            // Returns null both without permission and for an empty file, and getCacheData passes
            // that on. The callers in SdkLogic turn null into an empty string.
            return null;
        }
        String fileContent = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
        if (TextUtils.isEmpty(fileContent)) {
            return null;
        }
        try{
            JSONObject jsonObject = new JSONObject(fileContent);
            // optString returns an empty string, not null, for a key absent from the file.
            return jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
