/*
 * Exercises the AppLovin plug-in in Robolectric through SDKController, recording every ad listener
 * callback by name. With no ad network, each load ends in a load-failed callback. The long test
 * therefore checks the ready flags, banner visibility, display-failed callbacks, reloads, the
 * debugger answer and detaching on destroy, waiting on the recorded counts with
 * TestDevice.idleFor.
 */
package com.sdk.ks.applovin;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.ks.TestDevice;
import com.sdk.ks.sdktools.listeners.ad.BannerListener;
import com.sdk.ks.sdktools.listeners.ad.InterstitialListener;
import com.sdk.ks.sdktools.listeners.ad.VideoListener;
import com.sdk.ks.sdktools.sdk.SDKController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.sdk.ks.sdktools.type.AdType.BANNER;
import static com.sdk.ks.sdktools.type.AdType.INTERSTITIAL;
import static com.sdk.ks.sdktools.type.AdType.VIDEO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The AppLovin plug-in through SDKController; with no ad network here every load ends in the SDK's load failure. */
@RunWith(RobolectricTestRunner.class)
public class AppLovinAdTest {
    /**
     * Synchronized, so a callback adding a name cannot clash with a wait that is counting.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final SDKController sdk = SDKController.Instance();

    /** Records the name of every listener callback. */
    private <T> T recorder(Class<T> type) {
        // One dynamic proxy implements any listener interface: each call adds its method name and
        // returns null. The banner, video and interstitial listeners therefore need no
        // hand-written classes.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    events.add(method.getName());
                    return null;
                }));
    }

    private int count(String name) {
        // Counts on a copy, since the list can grow while it is being read;
        // count("onVideoLoadFailed") is 2 after the second failed video load.
        return Collections.frequency(new ArrayList<>(events), name);
    }

    @Test
    public void applicationStartInitialisesTheSdk() {
        TestDevice.install();
        // Only TestDevice.install runs here. The wait passes once the AppLovin SDK reports itself
        // initialised, at most ten seconds later.
        assertTrue(TestDevice.idleFor(10000, () -> AppLovinSdk.getInstance(RuntimeEnvironment.getApplication()).isInitialized()));
    }

    @Test
    public void adsLoadFailShowReportsAndReloadsDestroyDetaches() {
        TestDevice.install();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // before any ad exists: nothing to show, nothing ready
        sdk.appsFlyer_showAd(activity, "", VIDEO);
        assertFalse(sdk.appsFlyer_isReadyAD(VIDEO));
        assertFalse(sdk.appsFlyer_isReadyAD(BANNER));

        sdk.appsFlyer_initBanner(activity, "banner-unit", recorder(BannerListener.class));
        sdk.appsFlyer_initVideo(activity, "video-unit", recorder(VideoListener.class));
        sdk.appsFlyer_initInterstitial(activity, "inter-unit", recorder(InterstitialListener.class));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner is the last view added to the content area, and it is built hidden.
        MaxAdView banner = (MaxAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.GONE, banner.getVisibility());
        // The banner counts as ready as soon as its view exists. Video and interstitial are only
        // ready after a successful load, so after the failed loads they stay false.
        assertTrue(sdk.appsFlyer_isReadyAD(BANNER));
        // Each init starts one load, so the first wait expects exactly one failure per format.
        assertTrue(TestDevice.idleFor(10000, () -> count("onBannerLoadFailed") == 1
                && count("onVideoLoadFailed") == 1 && count("onInterstitialLoadFailed") == 1));
        assertFalse(sdk.appsFlyer_isReadyAD(VIDEO));
        assertFalse(sdk.appsFlyer_isReadyAD(INTERSTITIAL));

        sdk.appsFlyer_showAd(activity, "", BANNER);
        assertEquals(View.VISIBLE, banner.getVisibility());
        sdk.appsFlyer_hideBanner(activity);
        assertEquals(View.GONE, banner.getVisibility());

        // not ready: the display-failed callback, then a new load that fails again
        sdk.appsFlyer_showAd(activity, "level_end", VIDEO);
        sdk.appsFlyer_showAd(activity, "", INTERSTITIAL);
        assertEquals(1, count("onVideoDisplayFailed"));
        assertEquals(1, count("onInterstitialDisplayFailed"));
        assertTrue(TestDevice.idleFor(10000, () -> count("onVideoLoadFailed") == 2 && count("onInterstitialLoadFailed") == 2));
        // The banner only reloads on request, and this explicit load gives its second failure.
        sdk.appsFlyer_loadAd(activity, BANNER);
        assertTrue(TestDevice.idleFor(10000, () -> count("onBannerLoadFailed") == 2));

        // no network here: the SDK answers that it cannot show the debugger
        sdk.appsFlyer_adDebugger(activity);
        assertTrue(TestDevice.idleFor(10000, () -> ShadowLog.getLogsForTag("AppLovinSdk").stream()
                .anyMatch(l -> l.msg.contains("Unable to show mediation debugger"))));
        sdk.appsFlyer_onDestroy(activity);
        // onDestroy takes the banner view out of the content and drops its ready state.
        assertNull(banner.getParent());
        assertFalse(sdk.appsFlyer_isReadyAD(BANNER));
        // After destroy, showing a video sends no callback at all: the display-failed count stays
        // at one.
        sdk.appsFlyer_showAd(activity, "", VIDEO);
        assertEquals(1, count("onVideoDisplayFailed"));
    }
}
