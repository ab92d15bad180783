/*
 * Interstitial events that NafCommonSdk.initInterstitialAd forwards from the ad plug-in; its
 * failure codes are AD_ERROR_CODE.
 */
package com.welrivel.os.qx_os_base_sdk.common.ad;

public interface QxInterstitialAdListener {
    void onAdLoaded();

    void onAdOpened();

    void onAdClosed();

    void onAdFailedToLoad(int errorCode);

    void onAdLeftApplication();

    void onAdClicked();

    void onAdDisplayFailed(int errorCode);
}
