/*
 * Wraps AppLovin MAX banner, rewarded and interstitial ads behind the ADListener interface.
 * initApplication starts the SDK, and each init method builds at most one ad object, attaches a
 * listener that forwards SDK callbacks to the caller's listener, and starts the first load.
 * showAd, loadAd and isReadyAD act on whichever objects exist and skip null ones. The
 * isLoadVideoAd and isLoadInterstitialAd flags are shared between the callbacks and loadAd so that
 * duplicate load requests are dropped. onDestroy releases everything and nulls the fields, which
 * lets the init methods run again and stops the rewarded retry loop.
 */
package com.sdk.ks.applovin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.ad.ADListener;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.type.AdType;

import static com.sdk.ks.sdktools.type.AdType.BANNER;
import static com.sdk.ks.sdktools.type.AdType.INTERSTITIAL;
import static com.sdk.ks.sdktools.type.AdType.VIDEO;

public class AppLovinAd implements ADListener {


    /**
     * Non-null from initBanner until onDestroy; its null check is what makes repeated initBanner
     * calls no-ops.
     */
    private MaxAdView adView = null;
    private MaxRewardedAd rewardedAd = null;
    private MaxInterstitialAd interstitialAd = null;
    private FrameLayout.LayoutParams params;
    /**
     * True while a rewarded load is in flight and also after a successful load until the ad is
     * hidden, rewarded or fails, so loadAd(VIDEO) skips requests in both states.
     */
    private boolean isLoadVideoAd = false;
    private boolean isLoadInterstitialAd = false;

    /**
     * Set when the retry loop is posted and cleared only by the runnable itself, so initVideo
     * never posts a second concurrent loop.
     */
    private boolean isHandlerVideo = false;
    /**
     * Kept so showAd can report a not-ready rewarded ad; it is assigned together with rewardedAd,
     * so it is non-null whenever rewardedAd is.
     */
    private VideoListener videoListener = null;
    private InterstitialListener interstitialListener = null;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this object, so the
     * retry runnable runs on that thread.
     */
    private final Handler videoHandler = new Handler();
    /**
     * Retries the rewarded load in the background. The runnable reposts itself only while
     * rewardedAd is non-null, so the loop ends on the first run after onDestroy, and a later
     * initVideo starts it again.
     */
    private final Runnable videoReloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (rewardedAd != null) {
                // A ready ad or a set flag means nothing to request; this keeps a loaded but
                // unshown ad from being reloaded.
                if (!rewardedAd.isReady() && !isLoadVideoAd) {
                    isLoadVideoAd = true;
                    rewardedAd.loadAd();
                }
                // The configured value is multiplied by 1000 because postDelayed takes
                // milliseconds, e.g. 30 becomes a 30000 ms wait.
                videoHandler.postDelayed(videoReloadRunnable, UserData.Instance().getAutomaticLoadVideoTime() * 1000);
            } else {
                isHandlerVideo = false;
            }
        }
    };




    @Override
    public void initActivity(Activity activity) {

    }

    @Override
    public void initApplication(Application application) {
        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode; the
        // completion callback only logs.
        AppLovinSdk.getInstance(application).setMediationProvider("max");
        AppLovinSdk.initializeSdk(application, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                FloggerPlus.i("AppLovin初始化完成");
            }
        });
    }

    @Override
    public void initBanner(final Activity activity, String bannerAdUnitId, final BannerListener listener) {
        if (adView != null) {
            return;
        }

        // 50 dp converted to pixels for the current screen, e.g. 150 px at a density of 3.0.
        int height = AppLovinSdkUtils.dpToPx(activity, 50);

        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        // Full-width strip anchored to the bottom centre of the activity's content area.
        params.gravity = Gravity.BOTTOM | Gravity.CENTER;

        adView = new MaxAdView(bannerAdUnitId, activity);
        adView.setLayoutParams(params);
        // The banner starts hidden with refresh stopped; showAd makes it visible and resumes
        // refresh, so the load below only prepares content.
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                FloggerPlus.d("banner onAdLoaded");
                listener.onBannerLoaded();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                FloggerPlus.d("banner onAdDisplayed");
                listener.onBannerDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                FloggerPlus.d("banner onAdHidden");
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                FloggerPlus.d("banner onAdClicked");
                listener.onBannerClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                FloggerPlus.d("banner onAdLoadFailed:" + maxError.getMessage());
                listener.onBannerLoadFailed(maxError.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                FloggerPlus.d("banner onAdDisplayFailed:" + maxError.getMessage());
                listener.onBannerDisplayFailed(maxError.getMessage());
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                FloggerPlus.d("banner onAdExpanded");
                listener.onBannerOpne();
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                FloggerPlus.d("banner onAdCollapsed");
            }
        });

        // The view is attached before loadAd so it is already in the layout when content arrives;
        // onDestroy removes it again.
        activity.addContentView(adView, params);
        adView.loadAd();

    }

    @Override
    public void initVideo(final Activity activity, String videoAdUnitId, final VideoListener listener) {

        if (rewardedAd != null) {
            return;
        }

        // Set before the first load so loadAd(VIDEO) calls made while this request is pending are
        // ignored.
        isLoadVideoAd = true;
        // The rewarded object is obtained per ad unit id from the SDK rather than constructed.
        rewardedAd = MaxRewardedAd.getInstance(videoAdUnitId, activity);
        videoListener = listener;

        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                FloggerPlus.d("video onAdLoaded");
                listener.onVideoLoaded();
                // Left true after a load so the retry loop and loadAd do not replace an ad that is
                // waiting to be shown.
                isLoadVideoAd = true;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                FloggerPlus.d("video onAdDisplayed");
                listener.onVideoDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                FloggerPlus.d("video onAdHidden");
                listener.onVideoClosed();
                // Clearing on hide lets the next retry tick or loadAd(VIDEO) fetch a fresh ad.
                isLoadVideoAd = false;
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                FloggerPlus.d("video onAdClicked");
                listener.onVideoClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                FloggerPlus.d("video onAdLoadFailed:" + maxError.getMessage());
                listener.onVideoLoadFailed(maxError.getMessage());
                isLoadVideoAd = false;
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                FloggerPlus.d("video onAdDisplayFailed:" + maxError.getMessage());
                listener.onVideoDisplayFailed(maxError.getMessage());
                isLoadVideoAd = false;
            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                FloggerPlus.d("video onRewardedVideoStarted");
            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {
                FloggerPlus.d("video onRewardedVideoCompleted");
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                FloggerPlus.d("video onUserRewarded");
                listener.onVideoCompleted();
                // onAdHidden clears the flag as well, so a reward followed by a close leaves the
                // flag false either way.
                isLoadVideoAd = false;
            }
        });
        rewardedAd.loadAd();

        if (!isHandlerVideo) {
            isHandlerVideo = true;
            // The first retry check runs after a fixed 15000 ms; later ticks use the interval from
            // UserData.
            videoHandler.postDelayed(videoReloadRunnable, 15 * 1000);
        }

    }

    @Override
    public void initInterstitial(Activity activity, String interstitialAdUnitId, final InterstitialListener listener) {
        if (interstitialAd != null) {
            return;
        }

        // Marks the initial load as in flight so loadAd(INTERSTITIAL) does not duplicate it.
        isLoadInterstitialAd = true;
        interstitialListener = listener;

        interstitialAd = new MaxInterstitialAd(interstitialAdUnitId,activity);
        interstitialAd.setListener(new MaxAdListener() {

            @Override
            public void onAdLoaded(MaxAd ad) {
                FloggerPlus.d("Interstitial onAdLoaded");
                listener.onInterstitialLoaded();
                isLoadInterstitialAd = true;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                FloggerPlus.d("Interstitial onAdDisplayed");
                listener.onInterstitialDisplayed();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                FloggerPlus.d("Interstitial onAdHidden");
                listener.onInterstitialClosed();
                // Reloads right after the ad closes so the next showAd finds it ready; the null
                // check skips this if onDestroy has already released the object.
                if (interstitialAd != null) {
                    isLoadInterstitialAd = true;
                    interstitialAd.loadAd();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                FloggerPlus.d("Interstitial onAdClicked");
                listener.onInterstitialClicked();
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                FloggerPlus.d("Interstitial onAdLoadFailed:" + maxError.getMessage());
                listener.onInterstitialLoadFailed(maxError.getMessage());
                isLoadInterstitialAd = false;
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                FloggerPlus.d("Interstitial onAdDisplayFailed:" + maxError.getMessage());
                listener.onInterstitialDisplayFailed(maxError.getMessage());
                isLoadInterstitialAd = false;
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public void showAd(String placement, AdType type) {
        FloggerPlus.d("showAd id：" + placement);
        FloggerPlus.d("showAd type：" + type);
        // equals is called on type, so a null type throws here, while loadAd and isReadyAD compare
        // with ==.
        if (type.equals(BANNER)) {
            if (adView == null) {
                return;
            }
            adView.setVisibility(View.VISIBLE);
            // Auto refresh runs only while the banner is shown; hideBanner stops it again.
            adView.startAutoRefresh();

        } else if (type.equals(VIDEO)) {

            if (rewardedAd == null) {
                FloggerPlus.d("rewardedAd为空");
                return;
            }

            FloggerPlus.d("rewardedAd.isReady" + rewardedAd.isReady());
            if (rewardedAd.isReady()) {
                // A null or empty placement shows the ad without a placement name.
                if (!TextUtils.isEmpty(placement)) {
                    rewardedAd.showAd(placement);
                } else {
                    rewardedAd.showAd();
                }

            } else {
                FloggerPlus.d("isLoadVideoAd:" + isLoadVideoAd);
                // The caller is told the show failed, then loadAd runs; if a load is already
                // pending the flag makes that call a no-op, so only the failure is reported.
                videoListener.onVideoDisplayFailed("视频未填充，重新加载视频");
                loadAd(type);
            }

        } else if (type.equals(INTERSTITIAL)) {
            if (interstitialAd == null) {
                FloggerPlus.d("interstitialAd");
                return;
            }

            FloggerPlus.d("interstitialAd.isReady：" + interstitialAd.isReady());
            if (interstitialAd.isReady()) {
                if (!TextUtils.isEmpty(placement)) {
                    interstitialAd.showAd(placement);
                } else {
                    interstitialAd.showAd();
                }

            } else {
                // Same pattern as the rewarded branch: report the failure, then request a load
                // unless one is already flagged.
                interstitialListener.onInterstitialDisplayFailed("插屏填充失败，重新加载插屏");
                loadAd(type);
            }
        }
    }

    @Override
    public void loadAd(AdType type) {
        // The banner has no in-flight flag, so every call starts a new banner load.
        if (type == BANNER) {
            if (adView != null) {
                adView.loadAd();
            }
        } else if (type == VIDEO) {
            // The flag is checked before the null check, so a set flag returns early even when no
            // rewarded object exists.
            if (isLoadVideoAd) {
                return;
            }
            if (rewardedAd != null) {
                isLoadVideoAd = true;
                rewardedAd.loadAd();
            }
        } else if (type == INTERSTITIAL) {
            if (isLoadInterstitialAd) {
                return;
            }
            if (interstitialAd != null) {
                isLoadInterstitialAd = true;
                interstitialAd.loadAd();
            }
        }
    }

    @Override
    public boolean isReadyAD(AdType type) {
        if (type == BANNER) {
            // For banners this reports only that the view exists, not that content has loaded.
            return adView != null;
        } else if (type == VIDEO) {
            if (rewardedAd == null) {
                FloggerPlus.d("rewardedAd.isReadyAD---：null");
                return false;
            }

            FloggerPlus.d("rewardedAd.isReadyAD---：" + rewardedAd.isReady());
            return rewardedAd.isReady();
        } else if (type == INTERSTITIAL) {
            if (interstitialAd == null) {
                FloggerPlus.d("interstitialAd.isReadyAD---：null");
                return false;
            }

            FloggerPlus.d("interstitialAd.isReadyAD---：" + interstitialAd.isReady());
            return interstitialAd.isReady();
        }

        // Any type other than the three handled ones is never ready.
        return false;

    }


    @Override
    public void adDebugger(Activity activity) {
        // Opens the SDK's mediation debugger screen for the given activity's context.
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    @Override
    public void hideBanner() {
        if (adView != null) {
            adView.setVisibility(View.GONE);
            // Stopping refresh keeps the hidden banner from requesting new content until showAd.
            adView.stopAutoRefresh();
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (adView != null) {
            // The view is detached from its parent before destroy so the activity layout does not
            // keep a destroyed view.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adView.destroy();
            adView = null;
        }

        if (rewardedAd != null) {
            rewardedAd.destroy();
            // Nulling the field ends the rewarded retry loop on its next tick and lets initVideo
            // build a new object.
            rewardedAd = null;
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }
}
