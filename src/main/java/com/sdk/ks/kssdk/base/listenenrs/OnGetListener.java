/*
 * Callback for a GET: the parsed data on success, a message on failure.
 */
package com.sdk.ks.kssdk.base.listenenrs;

public interface OnGetListener<T> {
    void onGetSuccess(T data);

    void onGetFail(String msg);
}
