/*
 * Callbacks passed to ADListener.initBanner for the load, display and click events of a banner; a
 * failure comes with an error text.
 */
package com.sdk.ks.sdktools.listeners.ad;

/**
 * Banner ad results.
 */
public interface BannerListener {

    void onBannerLoaded();

    void onBannerLoadFailed(String error);

    void onBannerDisplayed();

    void onBannerDisplayFailed(String error);

    void onBannerClicked();

    //横幅展开
    void onBannerOpne();
}
