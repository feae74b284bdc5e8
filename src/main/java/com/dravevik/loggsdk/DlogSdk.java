package com.dravevik.loggsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.common.LogGameInfo;
import com.dravevik.loggsdk.constant.DlogConstant;
import com.dravevik.loggsdk.constant.UnionCode;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.SdkLogic;
import com.dravevik.loggsdk.logic.pay.SdkPayManager;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;
import com.dravevik.loggsdk.utils.XmlTools;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONObject;

/**
 * The type Dlog sdk.
 */
/*
 * sdk对外接口
 */
public class DlogSdk {
    /**
     * The constant ENTER_SERVER.
     */
    public static final String ENTER_SERVER = "enter_server";
    /**
     * Eagerly created singleton; every caller shares the same login, payment callback and role
     * state.
     */
    private static DlogSdk mInstance = new DlogSdk();
    /**
     * The Mp pay callback.
     */
    public IDlogCallback mPayCallback;
    private String appKey;
    private String appId;
    /**
     * The M user id.
     */
    public String mUserId;
    /**
     * The M access token.
     */
    public String mAccessToken;
    private Context context;
    private ChjManager mChjManager = new ChjManager();
    private LogGameInfo mRoleInfo;

    /**
     * Private so getInstance() is the only way to reach the shared state.
     */
    private DlogSdk() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static DlogSdk getInstance() {
        return mInstance;
    }

    /**
     * Login.
     */
    public void login(Activity activity, final IDlogCallback<String> callback) {
        LogUtil.d("login report");
        SdkLogic.login(activity, callback);
    }

    /**
     * First Login
     */
    public void firstLogin(Activity activity, final IDlogCallback<String> callback) {
        LogUtil.d("login report");
        SdkLogic.firstLogin(activity, callback);
    }

    /**
     * Pay.
     *
     * @param mPayInfo the m pay info
     */
    public void pay(PayInfo mPayInfo, IDlogCallback<String> mPayCallback) {
        // The callback is stored before the login check, so even a rejected payment replaces the
        // previous callback.
        LogUtil.d("pay report");
        this.mPayCallback = mPayCallback;
        // mUserId is only set by onLoginRespInner, so paying before a login response always fails
        // here with a "log in first" message.
        if (TextUtils.isEmpty(mUserId)) {
            mPayCallback.onFail("请先登录");
            return;
        }
        // Uses the context saved by init(); calling pay before init passes a null context.
        SdkPayManager.getInstance().enterPayActivity(context, mPayInfo);
    }

    /**
     * On pause.
     *
     * @param activity the activity
     */
    public void onPause(Activity activity) {
        LogUtil.d("onPause");
        AnalysisManager.getInstance().onPause(activity);
    }

    /**
     * On resume.
     *
     * @param activity the activity
     */
    public void onResume(Activity activity) {
        LogUtil.d("onResume");
        AnalysisManager.getInstance().onResume(activity);
    }

    /**
     * Init.
     *
     * @param context     the context
     * @param needLog     the need log
     * @param isAutoLogin the is auto login
     * @param callback    init callback
     */
    public void init(Context context, boolean needLog, boolean isAutoLogin, IDlogCallback callback) {
        // The log switch is applied first so the later init messages obey it.
        if (needLog) {
            LogUtil.enableLog();
        } else {
            LogUtil.disableLog();
        }
        // The context is kept for the SDK's lifetime; passing an application context avoids
        // holding an activity.
        this.context = context;
        // App id and key come from the host's XML config, so both are empty or null there if the
        // tags are absent.
        this.appId = XmlTools.getXmlTagWithKey(context, DlogConstant.Constants.DL_APPID);
        this.appKey = XmlTools.getXmlTagWithKey(context, DlogConstant.Constants.DL_APPKEY);
         LogUtil.d("init report");
        DeviceInfo.getInstance().init(context);
        // Without auto-login the callback succeeds at once with a null result and no activation
        // request is made.
        if (isAutoLogin) {
            SdkLogic.active(context, callback);
        } else {
            callback.onSuccess(null);
        }
        // Analysis starts after the login decision, so partner SDKs may not be ready when the
        // active() callback fires.
        initAnalysis(context);
    }

    /**
     * Called when a login response arrives; stores the token and uid that pay() checks and
     * forwards the uid to analysis.
     */
    public void onLoginRespInner(String accessToken, String uid) {
        this.mUserId = uid;
        this.mAccessToken = accessToken;
        AnalysisManager.getInstance().login(mUserId);
        LogUtil.d("onLoginResp: uid=" + uid);
    }

    /**
     * Order matters: initObject reads the partner type that init() and active() use to pick a
     * partner.
     */
    private void initAnalysis(Context context) {
        AnalysisManager.getInstance().initObject(context);
        AnalysisManager.getInstance().init(context, null);
        AnalysisManager.getInstance().active(context);
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public String getAppId() {
        return appId;
    }

    /**
     * Gets app key.
     *
     * @return the app key
     */
    public String getAppKey() {
        return appKey;
    }

    /**
     * 收集当前角色信息
     */
    public void uploadUserData(String mAccessToken, JSONObject mJsonRoleInfo) {
        // Missing JSON keys become empty strings through optString; a null mJsonRoleInfo throws.
        LogGameInfo logGameInfo = new LogGameInfo();
        LogUtil.d(mJsonRoleInfo + "");

        logGameInfo.setRole_id(mJsonRoleInfo.optString("roleID"));

        logGameInfo.setRole_level(mJsonRoleInfo.optString("roleLevel"));

        logGameInfo.setRole_name(mJsonRoleInfo.optString("roleName"));

        logGameInfo.setServer_id(mJsonRoleInfo.optString("serverID"));

        logGameInfo.setServer_name(mJsonRoleInfo.optString("serverName"));

        LogUtil.d("logGameInfo:" + logGameInfo.toString());
        // Replaces any earlier role info; the mAccessToken argument is not used.
        getInstance().setRoleInfo(logGameInfo);
    }

    /**
     * Gets role info.
     *
     * @return the role info
     */
    public LogGameInfo getRoleInfo() {
        return mRoleInfo;
    }

    /**
     * Sets role info.
     *
     * @param mRoleInfo the m role info
     */
    public void setRoleInfo(LogGameInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }

    /**
     * On request permissions result.
     *
     * @param requestCode  the request code
     * @param permissions  the permissions
     * @param grantResults the grant results
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.d("onRequestPermissionsResult");
        // Only this request code is forwarded; results for other codes are ignored here.
        if (requestCode == PermissionUtils.REQUEST_CODE) {
            if (PermissionUtils.mPermissionCallback != null) {
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

    }

    /**
     * On application create.
     *
     * @param context the context
     */
    public void onApplicationCreate(Context context) {
        // The ad holder is set up before crash reporting, and both must run from
        // Application.onCreate before any ad call.
        TTAdManagerHolder.init(context);
        CrashReport.initCrashReport(context, XmlTools.getXmlTagWithKey(context, "BUGLY_APPID"), false);
        LogUtil.d( "onApplicationCreate");
    }


    /**
     * showRewardVideoAd
     * @param activity
     * @param params       广告参数
     * @param loadCallback 加载广告数据回调
     * @param rewardVideoAd  激励视频广告回调
     * @param downloadCallback  下载回调
     */
    public void showRewardVideoAd(Context activity, Map<String,Object> params, TTAdNative.RewardVideoAdListener loadCallback
    , TTRewardVideoAd.RewardAdInteractionListener rewardVideoAd, TTAppDownloadListener downloadCallback) {
        // Map values are cast directly, so a missing key or wrong type, such as a Long for
        // reward_amount, is caught and reported to loadCallback.onError.
        try {
           mChjManager.showRewardVideoAd(activity,(String)params.get("reward_name"),(Integer)params.get("reward_amount"), (String)params.get("user_id"),(Integer)params.get("orientation")
                    ,(String)params.get("codeId"),loadCallback,rewardVideoAd,downloadCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }

    /**
     *  show banner Ad
     *
     * @param activity
     * @param params       广告参数
     * @param loadCallback 加载广告数据回调
     * @param bannerCallback  banner广告回调
     * @param downloadCallback  下载回调
     */
    public void showBannerExpressAd(Activity activity, Map<String,Object> params, TTAdNative.NativeExpressAdListener loadCallback
            , TTNativeExpressAd.ExpressAdInteractionListener bannerCallback, TTAppDownloadListener downloadCallback) {
        try {
            // The banner needs a ViewGroup under "contain"; closeIntervalTime is passed as an
            // Integer.
            mChjManager.showBannerExpressAd(activity,(Integer) params.get("width"),(Integer) params.get("height"), (ViewGroup) params.get("contain")
                    ,(String)params.get("codeId")
                    ,loadCallback,bannerCallback,downloadCallback,(Integer)params.get("closeIntervalTime"));
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }

    /**
     * show Splash Ad
     *
     * @param activity
     * @param params       广告参数
     * @param loadCallback 加载广告数据回调
     * @param splashCallback  开屏广告回调
     * @param downloadCallback  下载回调
     */
    public void showSplashAd(Activity activity, Map<String,Object> params, TTAdNative.SplashAdListener loadCallback
            , TTSplashAd.AdInteractionListener splashCallback, TTAppDownloadListener downloadCallback) {
        try {
            // The splash size is given as Integer width and height, unlike the full-screen ad,
            // which takes Float.
            mChjManager.showSplashAd(activity,(ViewGroup) params.get("splashContainer")
                    , (String) params.get("codeId"),(Integer)params.get("width"), (Integer)params.get("height")
                    ,loadCallback,splashCallback,downloadCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }


    /**
     * showNativeExpressAd
     *
     * @param activity
     * @param params       广告参数
     * @param loadCallback  加载广告数据回调
     * @param interactCallback 广告交互回调
     * @param nativeAdCallback 不喜欢反馈回调
     * @param downloadCallback  下载回调
     */
    public void showNativeExpressAd(Activity activity, Map<String,Object> params, TTAdNative.NativeExpressAdListener loadCallback
            , TTNativeExpressAd.ExpressAdInteractionListener interactCallback, TTAdDislike.DislikeInteractionCallback nativeAdCallback
            , TTAppDownloadListener downloadCallback) {
        try {
            // adCount, width and height must be Integer; a different type reaches
            // loadCallback.onError.
            mChjManager.showNativeExpressAd(activity,(ViewGroup) params.get("nativeExpressContainer"), (String) params.get("codeId"), (Integer) params.get("adCount")
                    , (Integer) params.get("width"), (Integer) params.get("height")
                    , loadCallback, interactCallback, nativeAdCallback, downloadCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }


    /**
     * showFullScreenAd
     *
     * @param activity
     * @param params       广告参数
     * @param loadCallback  加载广告数据回调
     * @param interactCallback 全屏视频广告交互回调
     * @param downloadCallback  下载回调
     */
    public void showFullScreenAd(Activity activity, Map<String,Object> params, TTAdNative.FullScreenVideoAdListener loadCallback
            , TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactCallback
                                 ,TTAppDownloadListener downloadCallback) {

        try {
            // Here width and height must be Float values; Integer entries cause a
            // ClassCastException that reaches loadCallback.onError.
            mChjManager.showFullScreenAd(activity,(String) params.get("codeId")
                    ,(String) params.get("reward_name"), (Integer) params.get("reward_amount")
                    ,(Float)params.get("width"), (Float) params.get("height")
                    ,(Integer) params.get("orientation")
                    ,loadCallback,interactCallback,downloadCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }


    /**
     * showInteractionAd
     *
     * @param activity
     * @param params       广告参数
     * @param loadCallback  加载广告数据回调
     * @param interactCallback 插屏广告交互回调
     * @param downloadCallback  下载回调
     */
    public void showInteractionExpressAd(Activity activity, Map<String,Object> params, TTAdNative.NativeExpressAdListener loadCallback
            , TTNativeExpressAd.AdInteractionListener interactCallback
                                 ,TTAppDownloadListener downloadCallback) {

        try {
            // The interstitial takes the same Integer size keys as the native express ad.
            mChjManager.showInteractionExpressAd(activity,(String) params.get("codeId")
                    ,(Integer)params.get("adCount")
                    ,(Integer)params.get("width"), (Integer)params.get("height")
                    ,loadCallback,interactCallback,downloadCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadCallback != null) loadCallback.onError(UnionCode.ResponseCode.ERR_FAIL, e.toString());
        }
    }

}
