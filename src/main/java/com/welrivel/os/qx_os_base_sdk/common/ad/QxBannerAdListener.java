package com.welrivel.os.qx_os_base_sdk.common.ad;

import com.sdk.ks.sdktools.log.FloggerPlus;

/**
 * Banner and MREC events. The base methods log the event; callers override what they need and
 * call super first.
 */
public class QxBannerAdListener {

    public void onAdLoaded() {
        FloggerPlus.d("banner onAdLoaded");
    }

    public void onAdFailedToLoad(int errorCode) {
        FloggerPlus.d("banner onAdFailedToLoad: " + errorCode);
    }
}
