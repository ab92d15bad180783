package com.sdk.ks.kssdk.base.listenenrs;

/**
 * An OnGetListener that is also told of answers that are neither success nor failure.
 */
public interface OnGetListenerWithSpecial<T> extends OnGetListener<T> {
    void onSpecial(T data);
}
