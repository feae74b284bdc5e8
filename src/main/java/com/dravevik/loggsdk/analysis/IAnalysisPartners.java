package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;

/**
 * sdk数据上报合作方统一接口
 * <p> 统计的第三方有广点通、今日头条，所以这里做统一接口入口 </p>
 */
public interface IAnalysisPartners {

    /**
     * 初始化
     *
     * @param context 上下文 {@link Context}
     * @param info    统计所需参数
     */
    void init(Context context, AnalysisInfo info);

    /**
     * Application on create.
     *
     * @param context
     */
    void onApplicationCreate(Context context);

    /**
     * 注册
     *
     * @param params 注册参数
     */
    void register(String... params);

    /**
     * 用于付费完成后的埋点
     *
     * @param mPayInfo 付费信息
     */
    void payComplete(PayInfo mPayInfo);

    /**
     * 激活
     */
    void active(Context context);

    /**
     * 用于登录的埋点
     *
     * @param params 参数说明：
     *               0、用户id{@link String}
     */
    void login(String... params);

    /**
     * On pause.
     *
     * @param activity the activity
     */
    void onPause(Activity activity);

    /**
     * On resume.
     *
     * @param activity the activity
     */
    void onResume(Activity activity);

}
