package com.welrivel.os.qx_os_base_sdk.shell.callback;

/**
 * Result of a channel module's step: a code and a message, on success or on failure.
 */
public interface ICommonCallBack {

    void onSuccess(int code, String msg);

    void onFailed(int code, String msg);
}
