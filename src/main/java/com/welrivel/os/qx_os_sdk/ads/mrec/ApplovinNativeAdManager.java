/*
 * Shows an AppLovin MREC ad in a fixed-size view laid over the activity's content. The Builder
 * collects the activity, unit id and listener. load() creates the view on its first call and then
 * fetches an ad, show() and hide() switch visibility together with auto-refresh, and destroy()
 * detaches and releases the view. All four share the one adView field, which is null before the
 * first load and after destroy; show() and hide() do nothing while it is null.
 */
package com.welrivel.os.qx_os_sdk.ads.mrec;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.welrivel.os.qx_os_base_sdk.common.ad.AdManager;
import com.welrivel.os.qx_os_base_sdk.common.ad.QxBannerAdListener;

/**
 * A 300x250 MREC ad on AppLovin's MaxAdView, centred over the activity's content. load() puts it
 * on screen hidden; show() makes it visible.
 */
public class ApplovinNativeAdManager implements AdManager {
    private final Activity activity;
    private final String unitId;
    private final QxBannerAdListener listener;
    private MaxAdView adView;

    private ApplovinNativeAdManager(Builder builder) {
        this.activity = builder.activity;
        this.unitId = builder.unitId;
        this.listener = builder.listener;
    }

    @Override
    public void load() {
        // The view is built and attached only once; later calls reuse it and only fetch a new ad,
        // so calling load() again adds no second view.
        if (adView == null) {
            adView = new MaxAdView(unitId, MaxAdFormat.MREC, activity);
            // dpToPx turns the 300x250 dp MREC size into pixels for this screen, so at a density
            // of 2 the view is 600x500 px.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    AppLovinSdkUtils.dpToPx(activity, 300), AppLovinSdkUtils.dpToPx(activity, 250));
            params.gravity = Gravity.CENTER;
            adView.setLayoutParams(params);
            adView.setVisibility(View.GONE);
            // Refresh stays off while the view is hidden, so no new ads are fetched until show()
            // turns it on.
            adView.stopAutoRefresh();
            // Only load success and load failure reach the QxBannerAdListener, the failure as
            // AppLovin's error code; the display, click, expand and collapse callbacks are
            // ignored.
            adView.setListener(new MaxAdViewAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad) {
                    listener.onAdLoaded();
                }

                @Override
                public void onAdLoadFailed(String adUnitId, MaxError error) {
                    FloggerPlus.d("mrec onAdLoadFailed:" + error.getMessage());
                    listener.onAdFailedToLoad(error.getCode());
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }

                @Override
                public void onAdExpanded(MaxAd ad) {
                }

                @Override
                public void onAdCollapsed(MaxAd ad) {
                }
            });
            // The view is added above the activity's existing content, hidden, and stays there
            // until destroy().
            activity.addContentView(adView, params);
        }
        adView.loadAd();
    }

    @Override
    public void show(String placement) {
        if (adView == null) {
            return;
        }
        // An empty or null placement leaves any placement set earlier unchanged.
        if (!TextUtils.isEmpty(placement)) {
            adView.setPlacement(placement);
        }
        adView.setVisibility(View.VISIBLE);
        adView.startAutoRefresh();
    }

    @Override
    public void hide() {
        if (adView == null) {
            return;
        }
        adView.setVisibility(View.GONE);
        adView.stopAutoRefresh();
    }

    @Override
    public void destroy() {
        if (adView == null) {
            return;
        }
        // The view leaves its parent before it is destroyed, and the field is cleared so the next
        // load() builds and attaches a new view.
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adView.destroy();
        adView = null;
    }

    public static class Builder {
        private final Activity activity;
        private String unitId;
        private QxBannerAdListener listener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder unitId(String unitId) {
            this.unitId = unitId;
            return this;
        }

        public Builder listener(QxBannerAdListener listener) {
            this.listener = listener;
            return this;
        }

        public ApplovinNativeAdManager build() {
            return new ApplovinNativeAdManager(this);
        }
    }
}
