/*
 * Demo screen for four ad formats: banner, native, rewarded and interstitial, each with its own
 * card, buttons and progress bar. onClick routes every button and card tap by view id; tapping a
 * card calls anim on it and collapse on the other three, using a height measured after the first
 * layout. Each init method makes its format's bar indeterminate, creates an AdManager and stores
 * it in a field. The listener's load or load-failure callback returns the bar to a static state,
 * and failures also show a Snackbar with the error code. Show, hide and destroy act on a stored
 * manager only when it is non-null, and onDestroy destroys all four.
 */
package com.welrivel.os.sdk.demo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdConfig;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxInterstitialAdListener;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxRewardedAdListener;
import com.welrivel.os.qx_os_base_sdk.shell.proxy.NafCommonSdk;
import com.welrivel.os.qx_os_sdk.SdkCenterManger;
import com.welrivel.os.qx_os_sdk.ads.mrec.ApplovinNativeAdManager;

public class ApplovinActivity extends FragmentActivity implements View.OnClickListener {
    private static final String ZONE_ID_BANNER_TEST = "YOUR_BANNER_AD_UNIT_ID";
    private static final String ZONE_ID_REWARDED_TEST = "YOUR_REWARDED_AD_UNIT_ID";
    private static final String ZONE_ID_INTERSTITIAL_TEST = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * Selectors for setLoading; TYPE_ALL updates all four bars at once.
     */
    private static final int TYPE_ALL = 4;
    private static final int TYPE_NATIVE = 1;
    private static final int TYPE_REWARDED = 2;
    private static final int TYPE_INTERSTITIAL = 3;
    private static final int TYPE_BANNER = 0;
    private AnimationCardView mCvBanner;
    private AnimationCardView mCvNative;
    private AppCompatTextView mTvBanner;
    private AnimationCardView mCvRewarded;
    private AnimationCardView mCvInterstitial;
    private ContentLoadingProgressBar progressBarBanner;
    private ContentLoadingProgressBar progressBarNative;
    private ContentLoadingProgressBar progressBarInterstitial;
    private ContentLoadingProgressBar progressBarRewarded;
    /**
     * Height passed to the cards' collapse and anim calls; 100 is used only until the post in
     * onCreate replaces it with the measured value.
     */
    private int collapseHeight = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_lovin);
        super.setTitle("Applovin");
        //AD_test Banner调起AdTestActivity测试广告代码id
        findViewById(R.id.btn_test).setOnClickListener(this);

        //banner
        findViewById(R.id.btn_init_banner).setOnClickListener(this);
        findViewById(R.id.btn_show_banner).setOnClickListener(this);
        findViewById(R.id.btn_hide_banner).setOnClickListener(this);
        findViewById(R.id.btn_destroy_banner).setOnClickListener(this);

        //native
        findViewById(R.id.btn_init_native).setOnClickListener(this);
        findViewById(R.id.btn_show_native).setOnClickListener(this);
        findViewById(R.id.btn_hide_native).setOnClickListener(this);
        findViewById(R.id.btn_destroy_native).setOnClickListener(this);

        //rewarded
        findViewById(R.id.btn_init_rewarded).setOnClickListener(this);
        findViewById(R.id.btn_show_rewarded).setOnClickListener(this);

        //Interstitial
        findViewById(R.id.btn_init_interstitial).setOnClickListener(this);
        findViewById(R.id.btn_show_interstitial).setOnClickListener(this);

        // Each card is also a click target; onClick uses its id to decide which card animates.
        mCvNative = findViewById(R.id.cv_1);
        mCvNative.setOnClickListener(this);
        mCvRewarded = findViewById(R.id.cv_2);
        mCvRewarded.setOnClickListener(this);
        mCvInterstitial = findViewById(R.id.cv_3);
        mCvInterstitial.setOnClickListener(this);
        mCvBanner = findViewById(R.id.cv_0);
        mCvBanner.setOnClickListener(this);
        mTvBanner = findViewById(R.id.tv_banner);
        // Runs after layout, because getHeight returns 0 before the first layout pass. For
        // example, a text view 48 px high with 16 px top padding gives a collapseHeight of 64. The
        // banner card is not collapsed here, unlike the other three.
        mTvBanner.post(() -> {
            collapseHeight = mTvBanner.getHeight() + mTvBanner.getPaddingTop();
            mCvNative.collapse(collapseHeight);
            mCvRewarded.collapse(collapseHeight);
            mCvInterstitial.collapse(collapseHeight);
        });


        progressBarBanner = findViewById(R.id.contentLoadingProgressBar_banner);
        progressBarNative = findViewById(R.id.contentLoadingProgressBar_native);
        progressBarInterstitial = findViewById(R.id.contentLoadingProgressBar_interstitial);
        progressBarRewarded = findViewById(R.id.contentLoadingProgressBar_rewarded);
        // All bars start static and become indeterminate only while an init call is pending.
        setLoading(TYPE_ALL,false);
    }

    public static void launch(Context context){
        context.startActivity(new Intent(context,ApplovinActivity.class));
    }
    @Override
    public void onClick(View view) {
        // Card taps follow one pattern: anim on the tapped card and collapse on the other three
        // with the current collapseHeight.
        switch (view.getId()) {
            case R.id.btn_test://测试广告id
                SdkCenterManger.getInstance().launchAdTestActivity(this);
                break;
            /**
             * banner
             */
            case R.id.cv_0:
                mCvBanner.anim(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            case R.id.btn_init_banner:
                initBannerAd();
                break;
            case R.id.btn_show_banner:
                showBannerAd();
                break;
            case R.id.btn_hide_banner:
                hideBannerAd();
                break;
            case R.id.btn_destroy_banner:
                destroyBannerAd();
                break;

            /**
             * native
             */
            case R.id.cv_1:
                mCvNative.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            case R.id.btn_init_native:
                initNativeAd();
                break;
            case R.id.btn_show_native:
                showNativeAd();
                break;
            case R.id.btn_hide_native:
                hideNativeAd();
                break;
            case R.id.btn_destroy_native:
                destroyNativeAd();
                break;

            /**
             * rewarded
             */
            case R.id.cv_2:
                mCvRewarded.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvInterstitial.collapse(collapseHeight);
                break;
            // Rewarded and interstitial have only init and show buttons, so their managers are
            // destroyed only in onDestroy.
            case R.id.btn_init_rewarded:
                initRewardedAd();
                break;
            case R.id.btn_show_rewarded:
                showRewardedAd();
                break;

            /**
             * interstitial
             */
            case R.id.cv_3:
                mCvInterstitial.anim(collapseHeight);
                mCvBanner.collapse(collapseHeight);
                mCvNative.collapse(collapseHeight);
                mCvRewarded.collapse(collapseHeight);
                break;
            case R.id.btn_init_interstitial:
                initInterstitialAd();
                break;
            case R.id.btn_show_interstitial:
                showInterstitialAd();
                break;
            default:
                break;
        }
    }

    /**
     * Native manager, replaced on each initNativeAd call and destroyed in onDestroy.
     */
    private AdManager nativeManager;

    /**
     * Each call destroys the previous manager and builds a fresh one. This is the only manager on
     * which load() is called in this class.
     */
    private void initNativeAd() {
        destroyNativeAd();
        setLoading(TYPE_NATIVE,true);
        // The manager is built through ApplovinNativeAdManager.Builder from this activity, a unit
        // id and a listener. The load() call that follows starts the request whose callbacks clear
        // the bar.
        nativeManager = new ApplovinNativeAdManager.Builder(this).unitId(ZONE_ID_BANNER_TEST).listener(new QxBannerAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setLoading(TYPE_NATIVE,false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showSnackbar("onAdFailedToLoad errorCode = " + errorCode);
                setLoading(TYPE_NATIVE,false);
            }
        }).build();
        nativeManager.load();
    }

    private void showNativeAd() {
        // Tapping show, hide or destroy before init does nothing because of the null check.
        if (nativeManager != null) {
            nativeManager.show("");
        }
    }

    private void hideNativeAd() {
        if (nativeManager != null) {
            nativeManager.hide();
        }
    }

    private void destroyNativeAd() {
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }

    /**
     * Banner manager returned by NafCommonSdk.initBannerAd; show, hide and destroy act on it once
     * it is set.
     */
    private AdManager bannerManager;

    private void initBannerAd() {
        setLoading(TYPE_BANNER,true);
        // No load() call follows here, unlike the native path; the bar is cleared only when the
        // listener reports a load result. The banner is configured with
        // AdConfig.BannerConfig.BOTTOM.
        bannerManager = NafCommonSdk.getInstance().initBannerAd(this, ZONE_ID_BANNER_TEST, AdConfig.BannerConfig.BOTTOM, new QxBannerAdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                setLoading(TYPE_BANNER,false);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                showSnackbar("onAdFailedToLoad errorCode = " + errorCode);
                setLoading(TYPE_BANNER,false);
            }
        });
    }

    private void showBannerAd() {
        if (bannerManager != null) {
            bannerManager.show("DefaultBanner");
        }
    }

    private void hideBannerAd() {
        if (bannerManager != null) {
            bannerManager.hide();
        }
    }

    private void destroyBannerAd() {
        if (bannerManager != null) {
            bannerManager.destroy();
        }
    }

    private void initRewardedAd() {
        setLoading(TYPE_REWARDED,true);
        // Only the loaded and failed-to-load callbacks touch the UI. The reward, open, close and
        // show-failure callbacks are empty, so an earned reward is not recorded anywhere on this
        // screen.
        rewardedManager = NafCommonSdk.getInstance().initRewardedAd(this, ZONE_ID_REWARDED_TEST, new QxRewardedAdListener() {
            @Override
            public void onUserEarnedReward(String type, int amount) {

            }

            @Override
            public void onRewardedAdLoaded() {
                setLoading(TYPE_REWARDED,false);
            }

            @Override
            public void onRewardedAdOpened() {

            }

            @Override
            public void onRewardedAdClosed() {

            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                showSnackbar("onAdFailedToLoad errorCode = " + errorCode);
                setLoading(TYPE_REWARDED,false);
            }

            @Override
            public void onRewardedAdFailedToShow(int errorCode) {

            }
        });
    }

    private void showRewardedAd() {
        // Pressing show before init does nothing because the manager is still null.
        if (rewardedManager != null) {
            rewardedManager.show("DefaultRewardedVideo");
        }
    }

    private AdManager rewardedManager;

    private AdManager interstitialManager;

    private void initInterstitialAd() {
        setLoading(TYPE_INTERSTITIAL,true);
        // Same pattern as initRewardedAd: only load and load failure clear the bar. The open,
        // close, click, leave and display-failure callbacks do nothing.
        interstitialManager = NafCommonSdk.getInstance().initInterstitialAd(this, ZONE_ID_INTERSTITIAL_TEST, new QxInterstitialAdListener() {

            @Override
            public void onAdLoaded() {
                setLoading(TYPE_INTERSTITIAL,false);
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                showSnackbar("onAdFailedToLoad errorCode = " + errorCode);
                setLoading(TYPE_INTERSTITIAL,false);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdDisplayFailed(int errorCode) {

            }
        });

    }

    private void showInterstitialAd() {
        if (interstitialManager != null) {
            interstitialManager.show("DefaultInterstitial");
        }
    }

    /**
     * Shows a long Snackbar on the window's decor view.
     */
    private void showSnackbar(String message) {
        Snackbar.make(getWindow().getDecorView(), message, Snackbar.LENGTH_LONG).show();
    }
    /**
     * Maps a TYPE_ constant to its bar; true starts the indeterminate animation and false stops
     * it. Unknown types fall to the default branch and change nothing.
     */
    private void setLoading(int type,boolean loading){
        switch (type){
            case TYPE_BANNER:
                progressBarBanner.setIndeterminate(loading);
                break;
            case TYPE_NATIVE:
                progressBarNative.setIndeterminate(loading);
                break;
            case TYPE_INTERSTITIAL:
                progressBarInterstitial.setIndeterminate(loading);
                break;
            case TYPE_REWARDED:
                progressBarRewarded.setIndeterminate(loading);
                break;
            case TYPE_ALL:
                progressBarBanner.setIndeterminate(loading);
                progressBarNative.setIndeterminate(loading);
                progressBarInterstitial.setIndeterminate(loading);
                progressBarRewarded.setIndeterminate(loading);
                break;
                default:
                    break;
        }
    }
    @Override
    protected void onDestroy() {
        // Destroys each manager that was ever created; managers never initialised stay null and
        // are skipped.
        super.onDestroy();
        if (bannerManager != null) {
            bannerManager.destroy();
        }
        if (interstitialManager != null) {
            interstitialManager.destroy();
        }
        if (rewardedManager != null) {
            rewardedManager.destroy();
        }
        if (nativeManager != null) {
            nativeManager.destroy();
        }
    }

}
