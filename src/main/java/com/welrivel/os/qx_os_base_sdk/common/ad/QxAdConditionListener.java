package com.welrivel.os.qx_os_base_sdk.common.ad;

/**
 * Answer of NafCommonSdk.getAdStatus: whether the ad shows, or why the request failed.
 */
public interface QxAdConditionListener {
    void onFinish(boolean isShow);

    void onFailed(String msg);
}
