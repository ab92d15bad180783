/*
 * Checks the SDK's screen jobs as the game reaches them through the SDKController singleton: a
 * splash laid over the content, a clipboard copy, a Play Store link, and the plug-in classes
 * picked from configuration at start. Every test gets its activity from activity(), which first
 * confirms the manifest's SDKApplication is the running application, so the application's own
 * start-up has run before any job is called. Timed steps move the main looper's clock by hand
 * instead of sleeping.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SDK's own screen jobs, called through SDKController as the game calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKControllerToolsTest {

    /**
     * Builds a plain Activity through create, start and resume; the assertion makes a wrong
     * application class fail here rather than inside the job under test.
     */
    private Activity activity() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof SDKApplication);
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashScreenCoversTheScreenThenHidesAfterTwoSeconds() {
        Activity activity = activity();
        SDKController.Instance().appsFlyer_splashScreen(activity);

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash is added on top of whatever the content already holds, so it is taken as the
        // last child.
        View splash = content.getChildAt(content.getChildCount() - 1);
        assertTrue(splash instanceof LinearLayout);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, splash.getLayoutParams().width);
        // Height is checked as at least the screen height, not equal, so a taller cover still
        // passes.
        assertTrue(splash.getLayoutParams().height >= activity.getResources().getDisplayMetrics().heightPixels);
        assertEquals(View.VISIBLE, splash.getVisibility());

        // Advancing the clock 1900 ms and then 200 ms more brackets the hide: it must come after
        // 1900 ms and by 2100 ms after the call.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, splash.getVisibility());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, splash.getVisibility());
    }

    @Test
    public void copyClipboardPutsTheTextOnTheClipboard() {
        Activity activity = activity();
        SDKController.Instance().appsFlyer_copyClipboard(activity, "bill-20261217-001");
        // Runs anything the copy posted to the main thread before the clipboard is read.
        ShadowLooper.idleMainLooper();

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("bill-20261217-001", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void googleShopOpensThisAppInThePlayStoreAndSurvivesWithoutIt() {
        Activity activity = activity();
        SDKController.Instance().appsFlyer_googleShop(activity);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.renvanex.MafiaMaster", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        // The flag is tested with a mask because other flags may be set as well.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // No Play Store: startActivity throws, the job logs and returns.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checks on, Robolectric throws for an intent nothing resolves; the test
        // passes only if the job keeps that exception from reaching its caller.
        SDKController.Instance().appsFlyer_googleShop(activity);
        // A start that threw is not recorded, so nothing is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theManifestIdsSelectThePlugInsOfConfigJson() {
        // payConfig "1": PayNew is loaded, Pay (id 2, same name) is not; every other category has its plug-in
        assertEquals("com.sdk.ks.ksgooglepay.PayNew", SDKController.Instance().getPayConfigs("google").path);
        // Checks the instance actually built for "google", not only the configured path.
        assertEquals("com.sdk.ks.ksgooglepay.PayNew", InitController.Instance()._iPayConfigs.get("google").getClass().getName());
        assertEquals("USD", SDKController.Instance().getStatisticsConfigs("Adjust").currencyType);
        // There is no AppsFlyer statistics entry under these manifest ids, so the lookup yields
        // null.
        assertNull(SDKController.Instance().getStatisticsConfigs("AppsFlyer"));
        assertEquals("com.sdk.ks.kssdk.KS", InitController.Instance()._iClassConfigs.get("KS").getClass().getName());
        assertEquals("com.sdk.ks.kssdk.KSLogin", InitController.Instance()._iLoginConfigs.get("KS").getClass().getName());
        assertEquals("com.sdk.ks.kssdk.KSReport", InitController.Instance()._iReportConfigs.get("KSReport").getClass().getName());
        assertEquals("com.sdk.ks.applovin.AppLovinAd", InitController.Instance()._iAdConfigs.get("AppLovin").getClass().getName());
    }
}
