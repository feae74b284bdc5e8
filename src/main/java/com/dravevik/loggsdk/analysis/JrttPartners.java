/*
 * Sends login and purchase events through the ByteDance AppLog and GameReportHelper APIs. init
 * reads an aid from XML config together with the channel, and must succeed before events are
 * expected to be reported.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.ChannelUtils;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.XmlTools;

/**
 * 头条数据上报统一管理
 */
public class JrttPartners implements IAnalysisPartners {

    @Override
    public void onApplicationCreate(Context context) {

    }

    @Override
    public void init(Context context, AnalysisInfo info) {
        String appName = DeviceInfo.getInstance().getAppName(context);
        String channel = ChannelUtils.getChannel(context);
        String aidStr = XmlTools.getXmlTagWithKey(context, "toutiao_aid");
        // aid不是数字时抛出异常
        Integer.parseInt(aidStr);
        LogUtil.d("头条初始化：appName = " + appName + " channel =" + channel + " aidStr = " + aidStr);
        InitConfig config = new InitConfig(aidStr, channel);
        config.setUriConfig(0);
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);
        AppLog.init(context, config);

    }

    @Override
    public void register(String... params) {
    }

    @Override
    public void payComplete(PayInfo mPayInfo) {
        if (mPayInfo == null) return;
        // The product name fills both the first and second arguments, the currency is fixed to
        // "¥", and total_charge is divided by 100, so 600 becomes 6.
        GameReportHelper.onEventPurchase(mPayInfo.product_name, mPayInfo.product_name,
                mPayInfo.product_id, mPayInfo.product_amount, mPayInfo.pay_type, "¥", true, mPayInfo.total_charge/100);
        LogUtil.d("今日头条payComplete");
    }

    @Override
    public void active(Context context) {

    }

    @Override
    public void login(String... params) {
        // An empty params array throws ArrayIndexOutOfBoundsException here, and
        // AnalysisManager.login does not catch it.
        GameReportHelper.onEventLogin(params[0], true);
        LogUtil.d("今日头条登录" + params[0]);
    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("今日头条onPause");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("今日头条onResume");
    }
}
