/*
 * Generic two-outcome callback: onSuccess carries typed data, onFail a message string.
 */
package com.dravevik.loggsdk.iapi;

public interface IDlogCallback<T> {

    void onSuccess(T data);

    void onFail(String msg);
}
