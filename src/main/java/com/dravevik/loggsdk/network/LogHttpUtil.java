/*
 * Wraps one shared OkHttpClient, with 20-second connect, read and write timeouts, for the SDK's
 * HTTP calls. GET requests go out as built, while POST bodies are the parameter map serialized as
 * JSON by the shared Gson. When signing is requested, appendParams nests the caller's map under
 * "verify" and adds context sections from ServiceInfo. toSign then adds a "sign" entry computed
 * over those sections. Asynchronous calls hand results to an HttpCallback, which moves them onto
 * the main thread.
 */
package com.dravevik.loggsdk.network;

import com.dravevik.loggsdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class LogHttpUtil {

    private OkHttpClient client;
    private Gson mGson;
    private static volatile LogHttpUtil mInstance;
    private static final int CONNECTION_TIME_OUT = 20;
    private static final int READ_TIME_OUT = 20;
    private static final int WRITE_TIME_OUT = 20;

    private LogHttpUtil() {
        mGson = GsonCreator.create();

        client = new OkHttpClient.Builder()
                .connectTimeout(CONNECTION_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(WRITE_TIME_OUT, TimeUnit.SECONDS)
                .build();
    }

    public static LogHttpUtil getInstance() {
        // Double-checked lazy init; mInstance is volatile, so no thread sees it half built.
        if (mInstance == null) {
            synchronized (LogHttpUtil.class) {
                if (mInstance == null) {
                    mInstance = new LogHttpUtil();
                }
            }
        }
        return mInstance;
    }

    public OkHttpClient getClient() {
        return client;
    }


    /**
     * get 异步
     *
     * @param url      请求url
     * @param callback 回调对象
     */
    public void get(String url, HttpCallback callback) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Returns at once; the result arrives later on the main thread through the HttpCallback.
        client.newCall(request).enqueue(callback);
    }

    /**
     * get 同步
     *
     * @param url 请求url
     */
    public Response getExecute(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        // Blocks the calling thread until the response arrives, and the caller must close the
        // returned Response.
        return client.newCall(request).execute();

    }


    /**
     * Signed without role data, with a HashMap verify section signed as org.json text.
     */
    public void post(String url, Map<String, Object> params, HttpCallback callback) {
        post(url, params, true, false, true, callback);
    }

    /**
     * Includes role data, and a HashMap verify section is signed as org.json text.
     */
    public void post(String url, Map<String, Object> params, boolean needSign, HttpCallback callback) {
        post(url, params, needSign, true, true, callback);
    }

    public void post(String url, Map<String, Object> params, boolean needSign, boolean needRole, HttpCallback callback) {
        post(url, params, needSign, needRole, true, callback);
    }

    /**
     * post 异步
     *
     * @param url  请求url
     * @param params  请求参数
     * @param callback  回调对象
     */
    public void post(String url, Map<String, Object> params, boolean needSign, boolean needRole, boolean signArray, HttpCallback callback) {
        Map<String, Object> map;
        // Without signing, the caller's map is sent as it is, with no context sections; a null map
        // serializes to the JSON literal null.
        if (needSign) {
            map = appendParams(params, needRole, needSign, signArray);
        } else {
            map = params;
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), mGson.toJson(map));
        Request request = new Request.Builder()
                .url(url)
                .addHeader("content-type", "application/json")
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * Unlike the post overloads, this form defaults signArray to false, so every section, verify
     * included, is signed as Gson output.
     */
    public Map appendParams(Map<String, Object> params, boolean needRole, boolean needSign) {
        return appendParams(params, needRole, needSign, false);
    }


    public Map appendParams(Map<String, Object> params, boolean needRole, boolean needSign, boolean signArray) {
        // A TreeMap keeps the keys sorted, so the JSON body lists channel_platform, device, game,
        // other, role, sign and verify in that order.
        Map<String, Object> map = new TreeMap<>();
        // With null params, the verify section is absent from both the body and the signature.
        if (null != params) {
            map.put("verify", params);
        }
        map.put("other", ServiceInfo.getOthers());
        map.put("channel_platform", ServiceInfo.getChannelPlatform());
        map.put("device", ServiceInfo.getDeviceInfo());
        map.put("game", ServiceInfo.getGameInfo());

        if (needRole) {
            map.put("role", ServiceInfo.getRole());
        }

        if (needSign) {
            // Signing runs last so that the signature covers every section added above; toSign
            // puts sign into this same map.
            toSign(map, signArray);
        }
        return map;
    }

    /**
     * 给params增加签名
     * signArray为true时，key为verify且value类型为HashMap的参数，需要把map转化为JSONObject后再转化为String的value再合并计算签名
     * @param params
     */
    private Map<String, Object> toSign(Map<String, Object> params,boolean signArray) {
        Map<String, Object> signMap = new TreeMap<>();
        // Each value is turned into a string first, because getSign concatenates values with their
        // toString; through Gson, the string x becomes "x" with its quotes and the integer 5
        // becomes 5.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (signArray) {
                LogUtil.d("signArray true");
                // Only a verify value that is a HashMap takes the org.json path; a verify map of
                // any other type falls through to Gson.
                if (entry.getValue() instanceof HashMap && entry.getKey().equals("verify")) {
                    signMap.put(entry.getKey(), new JSONObject((Map)entry.getValue()).toString());
                } else {
                    signMap.put(entry.getKey(), mGson.toJson(entry.getValue()));
                }
            } else {
                signMap.put(entry.getKey(), mGson.toJson(entry.getValue()));
            }

        }
        // The sign entry is added after signMap is built, so it is not part of the signed content.
        params.put("sign", ServiceInfo.getSign(signMap));
        return params;
    }
}
