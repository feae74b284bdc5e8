package com.dravevik.loggsdk.iapi;

/**
 * Unlike IDlogCallback, a failure here also carries a numeric error code.
 */
public interface SdkCallBack<T> {
    /**
     * 成功回调
     *
     * @param t 数据
     */
    void onSuccess(T t);

    /**
     * 失败传值
     *
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    void onFailure(int errCode, String errMsg);
}
