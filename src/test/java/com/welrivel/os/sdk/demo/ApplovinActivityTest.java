/*
 * Runs the AppLovin demo activity under Robolectric and checks what its buttons do. The checks
 * cover folding cards, ad loads that fail and stop their spinners with a Snackbar, and the banner
 * and MREC ad views showing, hiding and leaving the layout when destroyed. Last, the test button
 * must log the start of the mediation debugger. The small helpers read views from the one activity
 * field that the test sets after setup. The steps depend on their order: ad views are looked up
 * after the loads, and the debugger check waits for SDK initialization.
 */
package com.welrivel.os.sdk.demo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.sdk.ks.TestDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApplovinActivityTest {
    private ApplovinActivity activity;

    /**
     * Throws a NullPointerException if the id is not in the activity's layout.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * An indeterminate bar counts as a running spinner; the id must belong to a
     * ContentLoadingProgressBar or the cast fails.
     */
    private boolean loading(int id) {
        return ((ContentLoadingProgressBar) activity.findViewById(id)).isIndeterminate();
    }

    /** The texts of the Snackbars on screen. */
    private List<String> snackbars() {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /**
     * Depth-first, parent before children, so the texts come out in view-tree order starting from
     * the decor view.
     */
    private void collect(View view, List<String> texts) {
        if (view.getId() == com.google.android.material.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Searches only the direct children of the content view and returns the first one whose format
     * matches, or null; a null here makes the later visibility asserts throw.
     */
    private MaxAdView adView(MaxAdFormat format) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof MaxAdView && ((MaxAdView) child).getAdFormat() == format) {
                return (MaxAdView) child;
            }
        }
        return null;
    }

    @Test
    public void buttonsDriveTheAdSdk() {
        TestDevice.install();
        ActivityController<ApplovinActivity> controller = Robolectric.buildActivity(ApplovinActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // the cards start folded to the title's height, and a tap unfolds one
        AnimationCardView rewardedCard = activity.findViewById(R.id.cv_2);
        TextView title = activity.findViewById(R.id.tv_banner);
        // A folded card is exactly the title's height plus its top padding, for example 48 + 16 =
        // 64 pixels.
        int folded = title.getHeight() + title.getPaddingTop();
        assertEquals(folded, rewardedCard.getLayoutParams().height);
        rewardedCard.performClick();
        // One simulated second on the main looper lets the unfold finish before the height is
        // compared.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(rewardedCard.getHeight() > folded);

        // no ad network here: every load fails, stops its spinner and shows a Snackbar
        int[] inits = {R.id.btn_init_banner, R.id.btn_init_native, R.id.btn_init_rewarded, R.id.btn_init_interstitial};
        int[] spinners = {R.id.contentLoadingProgressBar_banner, R.id.contentLoadingProgressBar_native,
                R.id.contentLoadingProgressBar_rewarded, R.id.contentLoadingProgressBar_interstitial};
        // inits and spinners are paired by index, so both arrays must keep the same length and
        // order.
        for (int i = 0; i < inits.length; i++) {
            click(inits[i]);
            // The spinner must already be running right after the click, before any looper idling.
            assertTrue(loading(spinners[i]));
            // Copied into a local variable so the lambda captures an effectively final value.
            int spinner = spinners[i];
            assertTrue(TestDevice.idleFor(10000, () -> !loading(spinner)));
            // The Snackbar texts form the failure message; only the first Snackbar's text is
            // checked for the prefix.
            assertTrue(snackbars().toString(), TestDevice.idleFor(2000,
                    () -> !snackbars().isEmpty() && snackbars().get(0).startsWith("onAdFailedToLoad errorCode = ")));
        }

        // the plug-in's banner and the MREC show and hide
        MaxAdView banner = adView(MaxAdFormat.BANNER);
        MaxAdView mrec = adView(MaxAdFormat.MREC);
        click(R.id.btn_show_banner);
        click(R.id.btn_show_native);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, mrec.getVisibility());
        click(R.id.btn_hide_banner);
        click(R.id.btn_hide_native);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, mrec.getVisibility());

        // The MREC must be detached as soon as the click returns, whereas the banner is checked
        // only after the looper idles.
        click(R.id.btn_destroy_native);
        assertNull(mrec.getParent());
        click(R.id.btn_destroy_banner);
        ShadowLooper.idleMainLooper();
        assertNull(banner.getParent());

        // the ad-test button opens the plug-in's debugger (the SDK is static: it may start it from an earlier
        // test's application, so its own log tells)
        assertTrue(TestDevice.idleFor(10000, () -> AppLovinSdk.getInstance(activity).isInitialized()));
        click(R.id.btn_test);
        assertTrue(TestDevice.idleFor(5000, () -> ShadowLog.getLogsForTag("AppLovinSdk").stream()
                .anyMatch(log -> log.msg.contains("Starting mediation debugger"))));
        // The activity is taken down through pause, stop and destroy, in that order.
        controller.pause().stop().destroy();
    }
}
