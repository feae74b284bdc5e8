/*
 * Drives SDK start-up and login. active checks two runtime permissions and asks for any that are
 * missing. activeReport then fetches a virtual code and, once that succeeds, posts the activation
 * request, which sets initSuccess. When the virtual-code fetch fails, activeRunnable re-enters
 * active after a delay until a retry cap is reached. login and firstLogin refuse to run until
 * initSuccess is true. They send the cached serialize and open ids through SdkLogicHttp and derive
 * a user id from the encrypted random_str in the reply. All state lives in static fields shared by
 * every call.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.OnPermissionCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.Base64;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;
import com.dravevik.loggsdk.utils.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录逻辑
 */

public class SdkLogic {

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first
     * initializes this class. Retries posted through it run on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * Last context and callback passed to active. activeRunnable uses them to repeat the call, and
     * login uses mContext to store its results.
     */
    private static IDlogCallback mInitCallback;
    private static Context mContext;
    /**
     * With RETRY_TIME at 2000 ms, at most 600 attempts (the first plus 599 retries) span about 20
     * minutes.
     */
    private static int ACTIVE_RETRY_MAX_TIMES = 10 * 60; //请求初始化失败的重试最大次数
    private static final int RETRY_TIME = 2000; // 失败重试间隔
    /**
     * Counts virtual-code failures and is shared across all calls to active, including those made
     * by activeRunnable.
     */
    private static int mCurrentRetryTime = 0;
    /**
     * Set when the activation post gets any response, whatever its body. login and firstLogin
     * check it before doing anything.
     */
    private static boolean initSuccess = false;
    /**
     * Re-runs the whole active flow, permission check included, with the stored context and
     * callback.
     */
    private static Runnable activeRunnable = new Runnable() {
        @Override
        public void run() {
            active(mContext, mInitCallback);
        }
    };

    /**
     * Entry point of initialization. When a permission is missing, context must be an Activity
     * because it is cast for the permission request. activeReport runs either right away or once
     * the request returns.
     */
    public static void active(final Context context, final IDlogCallback initCallback) {
        mInitCallback = initCallback;
        mContext = context;
        ArrayList<String> deniedPermissions = new ArrayList<String>();
        int hasReadPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (hasReadPhoneStatePermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add("android.permission.READ_PHONE_STATE");
        }
        int hasWritePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        }
        if (deniedPermissions.size() != 0) {//未授权
            PermissionUtils.requestPermissions((Activity) context, deniedPermissions.toArray(new String[0]), new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    LogUtil.d("检查权限onRequestPermissionsResult");
                    // Continues whatever grantResults holds. Without WRITE_EXTERNAL_STORAGE,
                    // DlogSdkCache simply skips its sd card file.
                    activeReport(context, initCallback);
                }
            });
        } else {
            activeReport(context, initCallback);
        }

    }

    /**
     * Runs two steps in order: the virtual code must arrive and be cached before the activation
     * post is sent.
     */
    private static void activeReport(Context context, final IDlogCallback initCallback) {
        final Map<String, Object> map = new HashMap<>();
        requestVirtualCode(context, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String virtualCode) {
                // Cancels any queued retry so that a pending activeRunnable cannot start a second
                // activation.
                handler.removeCallbacks(activeRunnable);
                LogHttpUtil.getInstance().post(DlogConstant.Url.ACTIVE, map, new HttpCallback() {
                    @Override
                    public void onResponse(String res) {
                        LogUtil.d("active:" + res);
                        initSuccess = true;
                        // initCallback is called without a null check, so active must be given a
                        // non-null callback.
                        initCallback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtil.d("activeReport fail: 网络异常");
                        // A failed activation post is reported once and not retried. Only
                        // virtual-code failures lead to retries.
                        initCallback.onFail("网络异常");
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                // Example: on the 600th failure the counter reaches 600, the check fails and no
                // further retry is queued. This path never calls initCallback.onFail, so the
                // caller hears nothing once retries stop.
                mCurrentRetryTime++;
                if (mCurrentRetryTime < ACTIVE_RETRY_MAX_TIMES) {
                    handler.postDelayed(activeRunnable, RETRY_TIME);
                }
            }
        });
    }

    /**
     * Turns a missing entry (null) into an empty string, and login then leaves out the matching
     * parameter.
     */
    private static String getGlobalSerializeId(Context context) {
        String serializeId = DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_SERIALIZE_ID);
        return serializeId == null ? "" : serializeId;
    }

    private static String getOpenId(Context context) {
        String openId = DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_OPEN_ID);
        return openId == null ? "" : openId;
    }

    /**
     * Works only after active has succeeded, which also set the mContext used below for storing
     * results. The loading view shown here is dismissed by SdkLogicHttp.login on both the response
     * and the network-failure path.
     */
    public static void login(Activity context, final IDlogCallback<String> loginCallback) {
        if (!initSuccess) {
            LogUtil.e("尚未初始化");
            loginCallback.onFail("请先初始化");
            return;
        }
        Map<String, Object> pars = new HashMap<>();
        pars.put("flag", DlogConstant.Platform.XIUXIAN_GAME);
        // serialize_id and open_id are sent only when a non-empty cached value exists.
        String serializeId = getGlobalSerializeId(context);
        if(!TextUtils.isEmpty(serializeId)){
            pars.put("serialize_id", serializeId);
        }
        String openId = getOpenId(context);
        if(!TextUtils.isEmpty(openId)){
            pars.put("open_id", openId);
        }
        DlogUiUtils.showLoading(context);
        SdkLogicHttp.login(pars, new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject common) {
                LogUtil.d("login info "  + common.toString());
                String token = common.optString("access_token");
                String randomStr = common.optString("random_str");
                boolean isNewUser = common.optBoolean("is_new_user"); //判断是不是新用户
                if(isNewUser){
                    AnalysisManager.getInstance().register("fast_register");
                }
                // random_str is Base64-decoded, turned into a String with the platform default
                // charset, then AES-decrypted by EncryptUtil.
                String decryptStr = EncryptUtil.aesDecrypt(new String(Base64.decode(randomStr)));
                if(!TextUtils.isEmpty(decryptStr)){
                    // The decrypted text is the reversed uid followed by 64 trailing characters.
                    // Example: "321" plus 64 characters gives reversedUid "321" and uid "123".
                    // Text shorter than 64 makes substring throw, and SdkLogicHttp.login catches
                    // that and reports 数据异常.
                    String reversedUid = decryptStr.substring(0,decryptStr.length()-64);
                    String uid = new StringBuffer(reversedUid).reverse().toString();
                    LogUtil.d("decryptStr:"+decryptStr+" -> uid:"+uid);
                    // Hands the token and uid to the SDK singleton before the caller's onSuccess,
                    // so the singleton is already updated when the game receives the uid.
                    DlogSdk.getInstance().onLoginRespInner(token,uid);
                    loginCallback.onSuccess(uid);
                    // Stores the still-encoded random_str as the open id in preferences only, not
                    // in the sd card file.
                    PreferenceUtil.putString(mContext,DlogSdkCache.CACHE_OPEN_ID, randomStr);
                    // Clears the serialize id in both stores. getGlobalSerializeId then yields ""
                    // from either store, so later logins leave out serialize_id.
                    DlogSdkCache.saveCacheData(mContext,DlogSdkCache.CACHE_SERIALIZE_ID, "");
                }else {
                    loginCallback.onFail("登录数据异常："+decryptStr);
                }
            }

            @Override
            public void onFail(String msg) {
                loginCallback.onFail(msg);
            }
        });
    }

    /**
     * Sends the same request and derives the uid the same way as login, but only returns the uid.
     * It does not hand the token to DlogSdk and does not change the cached open or serialize ids.
     */
    public static void firstLogin(Activity context, final IDlogCallback<String> loginCallback) {
        if (!initSuccess) {
            LogUtil.e("尚未初始化");
            loginCallback.onFail("请先初始化");
            return;
        }
        Map<String, Object> pars = new HashMap<>();
        pars.put("flag", DlogConstant.Platform.XIUXIAN_GAME);

        String serializeId = getGlobalSerializeId(context);
        if(!TextUtils.isEmpty(serializeId)){
            pars.put("serialize_id", serializeId);
        }
        String openId = getOpenId(context);
        if(!TextUtils.isEmpty(openId)){
            pars.put("open_id", openId);
        }
        DlogUiUtils.showLoading(context);
         SdkLogicHttp.login(pars, new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject common) {
                LogUtil.d("login info "  + common.toString());
                String randomStr = common.optString("random_str");
                boolean isNewUser = common.optBoolean("is_new_user"); //判断是不是新用户
                if(isNewUser){
                    AnalysisManager.getInstance().register("fast_register");
                }
                String decryptStr = EncryptUtil.aesDecrypt(new String(Base64.decode(randomStr)));
                if(!TextUtils.isEmpty(decryptStr)){
                    String reversedUid = decryptStr.substring(0,decryptStr.length()-64);
                    String uid = new StringBuffer(reversedUid).reverse().toString();
                    LogUtil.d("decryptStr:"+decryptStr+" -> uid:"+uid);
                    loginCallback.onSuccess(uid);
                }else {
                    loginCallback.onFail("登录数据异常："+decryptStr);
                }
            }

            @Override
            public void onFail(String msg) {
                loginCallback.onFail(msg);
            }
        });
    }

    /**
     * Fetches the virtual code and caches it in both stores. An empty code counts as failure, and
     * callback may be null. Every failure from SdkLogicHttp, whatever its message, reaches
     * callback as 网络异常.
     */
    public static void requestVirtualCode(final Context context, final IDlogCallback<String> callback) {

        SdkLogicHttp.getVirtualCode(new IDlogCallback<String>() {
            @Override
            public void onSuccess(String virtualCode) {
                LogUtil.d("requestVirtualCode:", virtualCode);
                if (!TextUtils.isEmpty(virtualCode)) {
                    DlogSdkCache.saveCacheData(context, DlogSdkCache.CACHE_VIRTUAL_CODE, virtualCode);
                    if (callback != null) {
                        callback.onSuccess(virtualCode);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("数据异常");
                    }
                }
            }

            @Override
            public void onFail(String msg) {
                LogUtil.d("requestVirtualCode:", msg);
                if (callback != null) {
                    callback.onFail("网络异常");
                }
            }
        });

    }

}
