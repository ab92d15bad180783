package com.welrivel.os.qx_os_base_sdk.shell.proxy;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sdk.ks.kssdk.base.api.Api;
import com.sdk.ks.kssdk.base.api.ApiClient;
import com.sdk.ks.kssdk.base.listenenrs.ApiCallBack;
import com.sdk.ks.kssdk.service.KSReportService;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.type.AdType;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConditionType;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdStatusResponse;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxAdConditionListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;

import java.util.Map;

/**
 * The other SDK version's facade, kept for its screens. Every call hands on to the current SDK:
 * ads to SDKController (the AppLovin plug-in), the ad status to the KS server.
 */
public class NafCommonSdk {
    /**
     * The ad plug-in reports failures as text only, so the Qx listeners get this code.
     */
    public static final int AD_ERROR_CODE = -1;

    private static final String GET_AD_STATUS = Api.url("https://sdk-api.example/") + "?ct=coinDozer&ac=getAdStatus";

    private static NafCommonSdk instance;

    public static NafCommonSdk getInstance() {
        if (instance == null) {
            instance = new NafCommonSdk();
        }
        return instance;
    }

    /**
     * Asks the KS server whether an ad shows for this level, condition, stage, start and interval.
     */
    public void getAdStatus(int level, AdConditionType condition, int stage, int start, int interval,
                            final QxAdConditionListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            Map<String, String> params = KSReportService.Instance().getHeadInfo();
            params.put("level", String.valueOf(level));
            params.put("condition", String.valueOf(condition.value()));
            params.put("stage", String.valueOf(stage));
            params.put("start", String.valueOf(start));
            params.put("interval", String.valueOf(interval));
            ApiClient.postNafCommonApi(GET_AD_STATUS, params, AdStatusResponse.class, new ApiCallBack<AdStatusResponse>() {
                @Override
                public void onFinish(final AdStatusResponse response) {
                    // The answer comes on a background thread; the listener gets it on the main thread.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (response.getCode() == 0) {
                                listener.onFinish(response.isShow());
                            } else {
                                listener.onFailed(response.getMsg() != null ? response.getMsg() : "code " + response.getCode());
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
            FloggerPlus.e(e);
        }
    }

    public void nafSystemSwitch(SystemSwitchListener listener) {
        SDKController.Instance().appsFlyer_systemSwitch(listener);
    }

    public void nafGetPayPalOut(PayPalOutListener listener) {
        SDKController.Instance().appsFlyer_getPayPalOut(listener);
    }

    /**
     * The plug-in loads the banner at once and places it at the bottom of the screen.
     */
    public AdManager initBannerAd(Activity activity, String unitId, AdConfig.BannerConfig position,
                                  final QxBannerAdListener listener) {
        SDKController.Instance().appsFlyer_initBanner(activity, unitId, new BannerListener() {
            @Override
            public void onBannerLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onBannerLoadFailed(String error) {
                FloggerPlus.d("banner load failed: " + error);
                listener.onAdFailedToLoad(AD_ERROR_CODE);
            }

            @Override
            public void onBannerDisplayed() {
            }

            @Override
            public void onBannerDisplayFailed(String error) {
            }

            @Override
            public void onBannerClicked() {
            }

            @Override
            public void onBannerOpne() {
            }
        });
        return new PluginAdManager(activity, AdType.BANNER);
    }

    /**
     * The plug-in loads the rewarded ad at once and reloads it in the background.
     */
    public AdManager initRewardedAd(Activity activity, String unitId, final QxRewardedAdListener listener) {
        SDKController.Instance().appsFlyer_initVideo(activity, unitId, new VideoListener() {
            @Override
            public void onVideoLoaded() {
                listener.onRewardedAdLoaded();
            }

            @Override
            public void onVideoLoadFailed(String error) {
                FloggerPlus.d("rewarded load failed: " + error);
                listener.onRewardedAdFailedToLoad(AD_ERROR_CODE);
            }

            @Override
            public void onVideoDisplayed() {
                listener.onRewardedAdOpened();
            }

            @Override
            public void onVideoDisplayFailed(String error) {
                FloggerPlus.d("rewarded show failed: " + error);
                listener.onRewardedAdFailedToShow(AD_ERROR_CODE);
            }

            @Override
            public void onVideoClicked() {
            }

            @Override
            public void onVideoClosed() {
                listener.onRewardedAdClosed();
            }

            @Override
            public void onVideoCompleted() {
                // The plug-in reports the reward without its label or amount.
                listener.onUserEarnedReward("", 0);
            }
        });
        return new PluginAdManager(activity, AdType.VIDEO);
    }

    /**
     * The plug-in loads the interstitial at once and reloads it after each close.
     */
    public AdManager initInterstitialAd(Activity activity, String unitId, final QxInterstitialAdListener listener) {
        SDKController.Instance().appsFlyer_initInterstitial(activity, unitId, new InterstitialListener() {
            @Override
            public void onInterstitialLoaded() {
                listener.onAdLoaded();
            }

            @Override
            public void onInterstitialLoadFailed(String error) {
                FloggerPlus.d("interstitial load failed: " + error);
                listener.onAdFailedToLoad(AD_ERROR_CODE);
            }

            @Override
            public void onInterstitialDisplayed() {
                listener.onAdOpened();
            }

            @Override
            public void onInterstitialDisplayFailed(String error) {
                FloggerPlus.d("interstitial show failed: " + error);
                listener.onAdDisplayFailed(AD_ERROR_CODE);
            }

            @Override
            public void onInterstitialClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onInterstitialClosed() {
                listener.onAdClosed();
            }
        });
        return new PluginAdManager(activity, AdType.INTERSTITIAL);
    }

    /**
     * One ad type of the plug-in, driven through SDKController. The plug-in keeps one ad of each
     * type and its only release is the activity's onDestroy, which releases all three.
     */
    private static class PluginAdManager implements AdManager {
        private final Activity activity;
        private final AdType type;

        PluginAdManager(Activity activity, AdType type) {
            this.activity = activity;
            this.type = type;
        }

        @Override
        public void load() {
            SDKController.Instance().appsFlyer_loadAd(activity, type);
        }

        @Override
        public void show(String placement) {
            SDKController.Instance().appsFlyer_showAd(activity, placement, type);
        }

        @Override
        public void hide() {
            // Only the banner stays on screen; full-screen ads close themselves.
            if (type == AdType.BANNER) {
                SDKController.Instance().appsFlyer_hideBanner(activity);
            }
        }

        @Override
        public void destroy() {
            SDKController.Instance().appsFlyer_onDestroy(activity);
        }
    }
}
