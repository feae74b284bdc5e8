/*
 * Reports app-start, registration and purchase actions to the GDTAction SDK, which is initialized
 * with two ids read from XML config. init must run before payComplete, because it sets mContext,
 * which the purchase flag lookup needs. A purchase is reported at most once, tracked by a stored
 * preference flag.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;
import com.dravevik.loggsdk.utils.XmlTools;
import com.qq.gdt.action.GDTAction;

/**
 * 统计广告Sdk
 */
public class GdtPartners implements IAnalysisPartners {

    private static final String TAG = GdtPartners.class.getName();
    private static final String USER_ACTION_SET_ID = "USER_ACTION_SET_ID";
    private static final String APP_SECRET_KEY = "APP_SECRET_KEY";
    private Context mContext = null;
    private static final String GDT_PAY_REPORT = "GDT_PAY_REPORT";

    public GdtPartners() {
    }

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void init(Context context, AnalysisInfo info) {
        final String appSecretKey = XmlTools.getXmlTagWithKey(context, APP_SECRET_KEY);
        final String userActionSetId = XmlTools.getXmlTagWithKey(context, USER_ACTION_SET_ID);
        // The user action set id is passed before the secret key.
        GDTAction.init(context, userActionSetId, appSecretKey);
        this.mContext = context;
        LogUtil.d(TAG + " init");
    }

    @Override
    public void active(Context context) {

    }

    @Override
    public void register(String... params) {
        // A single register call logs two actions, START_APP and then REGISTER.
        GDTAction.logAction("START_APP");
        LogUtil.d(TAG + " 广点通 active ");
        LogUtil.d(TAG + " 广点通 register。。。。。");
        GDTAction.logAction("REGISTER");
    }

    @Override
    public void payComplete(PayInfo mPayInfo) {
        LogUtil.d(TAG + " payComplete");
        // 付费只上报一次
        if (!PreferenceUtil.getBoolean(mContext, GDT_PAY_REPORT)) {
            GDTAction.logAction("PURCHASE");
            PreferenceUtil.putBoolean(mContext, GDT_PAY_REPORT, true);
        }

    }

    @Override
    public void login(String... params) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }
}
