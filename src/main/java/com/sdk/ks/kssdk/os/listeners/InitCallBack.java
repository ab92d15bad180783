package com.sdk.ks.kssdk.os.listeners;

/**
 * status 0: init done; anything else: init failed, with msg.
 */
public interface InitCallBack {
    void callback(int status, String msg);
}
