package com.sdk.ks.sdktools.listeners.ad;

import android.app.Activity;
import android.app.Application;

import com.sdk.ks.sdktools.type.AdType;

/**
 * Ad plug-in hooks. Results of each ad format go to the listener handed to its init method.
 */
public interface ADListener {

    void initApplication(Application application);

    void initActivity(Activity activity);

    void initBanner(Activity activity, String id, BannerListener listener);

    void initVideo(Activity activity, String id, VideoListener listener);

    void initInterstitial(Activity activity, String id, InterstitialListener listener);

    void showAd(String placement, AdType type);

    void loadAd(AdType type);

    boolean isReadyAD(AdType type);

    void hideBanner();

    void adDebugger(Activity activity);

    void onDestroy(Activity activity);
}
