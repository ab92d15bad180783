/*
 * Callbacks passed to ADListener.initInterstitial for the load, display, click and close events of
 * an interstitial; a failure comes with an error text.
 */
package com.sdk.ks.sdktools.listeners.ad;

/**
 * Interstitial ad results.
 */
public interface InterstitialListener {

    void onInterstitialLoaded();

    void onInterstitialLoadFailed(String error);

    void onInterstitialDisplayed();

    void onInterstitialDisplayFailed(String error);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
