/*
 * Sends analytics events to one of two reporting partners, chosen by a config value that
 * initObject reads. initObject must run before any other call; until then mAnalysisType is null,
 * both use checks return false, and every forwarding method does nothing. Each partner is created
 * on first use and then reused. Only init, active and register catch partner exceptions;
 * payComplete, login, onPause and onResume let them reach the caller.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.XmlTools;

/**
 * sdk数据上报统一接口管理
 * <p>因为统计的第三方有广点通、今日头条，所以这里做统一接口管理</p>
 */
public class AnalysisManager implements IAnalysisPartners {
    private static final String GDT = "gdt";
    private static final String TOUTIAO = "jrtt";
    private static final String ANALYSIS_SDK_TYPE = "ANALYSIS_SDK_TYPE";
    private static AnalysisManager mInstance;
    private IAnalysisPartners mGdtPartners;
    private IAnalysisPartners mJrttPartners;
    private String mAnalysisType;
    private Context mContext;

    private AnalysisManager() {
    }

    /**
     * Gets instance.
     *
     * @return the analysis manager
     */
    public synchronized static AnalysisManager getInstance() {
        // Lazily created under the class lock; every caller shares the same instance.
        if (mInstance == null) {
            mInstance = new AnalysisManager();
        }
        return mInstance;
    }

    /**
     * Init object.
     *
     * @param context the context
     */
    public void initObject(Context context) {
        this.mContext = context;
        // Only the exact values "gdt" and "jrtt" turn reporting on. Both checks compare this one
        // field, so at most one partner is active at a time, and any other value, including null,
        // turns all reporting off.
        mAnalysisType = XmlTools.getXmlTagWithKey(mContext, ANALYSIS_SDK_TYPE);
        LogUtil.d("AnalysisManager type " + mAnalysisType);
    }

    @Override
    public void init(Context context, AnalysisInfo info) {
        // An exception here, such as the Jrtt partner rejecting a non-numeric aid, is only
        // printed, so SDK startup carries on without analytics.
        try {
            if (useGdtSdk()) {
                getGdtPartners().init(context, info);
            }
            if (useJrttSdk()) {
                getJrttPartners().init(context, info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void active(Context context) {
        try {
            // 激活
            if (useGdtSdk()) {
                getGdtPartners().active(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void register(String... params) {
        try {
            if (useGdtSdk()) {
                // The GDT partner is called without the params; only the Jrtt partner receives
                // them.
                getGdtPartners().register();
            }
            if (useJrttSdk()) {
                getJrttPartners().register(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void payComplete(PayInfo mPayInfo) {
        // There is no try/catch here, so a partner exception propagates to the caller of
        // payComplete.
        if (useGdtSdk()) {
            getGdtPartners().payComplete(mPayInfo);
        }
        if (useJrttSdk()) {
            getJrttPartners().payComplete(mPayInfo);
        }
    }

    @Override
    public void login(String... params) {
        // Login is forwarded only to the Jrtt partner, which reads params[0] as the user id, so
        // callers must pass at least one value.
        if (useJrttSdk()) {
            getJrttPartners().login(params);
        }
    }

    @Override
    public void onPause(Activity activity) {
        if (useJrttSdk()) {
            getJrttPartners().onPause(activity);
        }
        if (useGdtSdk()) {
            getGdtPartners().onPause(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        if (useJrttSdk()) {
            getJrttPartners().onResume(activity);
        }
        if (useGdtSdk()) {
            getGdtPartners().onResume(activity);
        }
    }


    /**
     * Use gdt sdk boolean.
     *
     * @return the boolean
     */
    public boolean useGdtSdk() {
        // Calling equals on the constant keeps this false instead of throwing when mAnalysisType
        // is still null.
        return GDT.equals(mAnalysisType);
    }

    /**
     * Use jrtt sdk boolean.
     *
     * @return the boolean
     */
    public boolean useJrttSdk() {
        return TOUTIAO.equals(mAnalysisType);
    }

    /**
     * Gets gdt partners.
     *
     * @return the gdt partners
     */
    public IAnalysisPartners getGdtPartners() {
        // Created on the first call and cached, so every later call reaches the same partner
        // object.
        if (mGdtPartners == null) {
            mGdtPartners = productPartners(AnalysisType.GDT);
        }
        return mGdtPartners;
    }

    private IAnalysisPartners getJrttPartners() {
        if (mJrttPartners == null) {
            mJrttPartners = productPartners(AnalysisType.TOUTIAO);
        }
        return mJrttPartners;
    }

    /**
     * Product partners analysis partners.
     *
     * @param type the type
     * @return the analysis partners
     */
    public static IAnalysisPartners productPartners(AnalysisType type) {
        // Returns null for a null type, because neither comparison matches.
        if (type == AnalysisType.GDT) {
            return new GdtPartners();
        } else if (type == AnalysisType.TOUTIAO) {
            return new JrttPartners();
        } else {
            return null;
        }
    }

    /**
     * The enum Analysis type.
     */
    public enum AnalysisType {
        /**
         * Gdt analysis type.
         */
        GDT,
        /**
         * Toutiao analysis type.
         */
        TOUTIAO
    }
}
