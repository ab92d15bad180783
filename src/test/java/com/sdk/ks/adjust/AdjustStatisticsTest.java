/*
 * Runs the Adjust plug-in in Robolectric through SDKController and checks what reaches Adjust by
 * reading Adjust's log. Each test starts from a device with network and permissions, runs
 * application start again and builds a resumed activity. logged() then drives the main looper
 * until an expected line shows up or eight seconds pass.
 */
package com.sdk.ks.adjust;

import android.app.Activity;

import com.sdk.ks.GameListener;
import com.sdk.ks.TestDevice;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.type.MoneyType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Adjust plug-in as the app reaches it through SDKController; Adjust's own log shows what it queued. */
@RunWith(RobolectricTestRunner.class)
public class AdjustStatisticsTest {
    private final SDKController sdk = SDKController.Instance();
    private final List<Boolean> activesuc = new ArrayList<>();
    private Activity activity;

    @Before
    public void startWithInternet() {
        // A device grants INTERNET at install, before the app starts: start the plug-ins again as the app does.
        TestDevice.install();
        sdk.appsFlyer_initApplication(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, as a running game's
        // activity would be.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String adjustLog() {
        StringBuilder sb = new StringBuilder();
        // The log list is copied first, so entries added while this loop runs cannot disturb the
        // iteration.
        for (ShadowLog.LogItem item : new ArrayList<>(ShadowLog.getLogsForTag("Adjust"))) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static boolean logged(String text) {
        return TestDevice.idleFor(8000, () -> adjustLog().contains(text));
    }

    @Test
    public void eventsReachAdjustWithTheirCallbackParameters() {
        assertTrue(adjustLog().contains("Adjust is running in Sandbox mode"));
        sdk.appsFlyer_adjustEvent("evt001", "p1");
        assertTrue(logged("\"user_id\":\"p1\""));
        sdk.appsFlyer_adjustUserEvent("evt002", null);
        // With a null user id, the plug-in sends user_id 0000.
        assertTrue(logged("\"user_id\":\"0000\""));
        sdk.appsFlyer_adjustParamsEvent("evt003", "{\"level\":\"7\"}", "p1");
        assertTrue(logged("\"level\":\"7\""));
        // A parameter string that is not JSON makes the plug-in log its JSON format error.
        sdk.appsFlyer_adjustParamsEvent("evt003", "not json", "p1");
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("json格式错误")));
        sdk.appsFlyer_adjustPayEvent("evt004", "2.5", MoneyType.美元, "p1");
        assertTrue(logged("\"revenue_usd_cents\":\"2.5\""));
        // With the cents money type the amount is divided by 100, so 499 is logged as 4.99, while
        // the dollar call above passes 2.5 unchanged. The id GPA.3300-1 lands under sdk_order_id,
        // and KS-77 below lands under order_id.
        sdk.appsFlyer_adjustPayEvent("evt005", "499", MoneyType.美分, "GPA.3300-1", "p1");
        assertTrue(logged("\"sdk_order_id\":\"GPA.3300-1\""));
        assertTrue(adjustLog().contains("\"revenue_usd_cents\":\"4.99\""));
        sdk.appsFlyer_adjustPayEvent("evt005", "100", MoneyType.美分, "KS-77", "p1");
        assertTrue(logged("\"order_id\":\"KS-77\""));
    }

    @Test
    public void resumeAndPauseAreForwarded() {
        sdk.appsFlyer_onResume(activity);
        assertTrue(logged("Subsession start"));
        sdk.appsFlyer_onPause(activity);
        assertTrue(logged("Subsession end"));
    }

    @Test
    public void storedActivesucAnswersAtOnce() {
        LocalTools.setLocalDataBool("isActivesuc", true);
        sdk.appsFlyer_init(activity, listener());
        // A stored isActivesuc flag makes init call activesuc(true) straight away and once, with
        // no looper run.
        assertEquals(List.of(true), activesuc);
    }

    @Test
    public void withoutAttributionThePollKeepsWaiting() {
        sdk.appsFlyer_init(activity, listener());
        // After ten seconds of main-looper time with no attribution, no callback has come and the
        // flag is still unset.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(activesuc.isEmpty());
        assertTrue(!LocalTools.isKey("isActivesuc"));
    }

    private GameListener listener() {
        return new GameListener() {
            @Override
            public void activesuc(boolean isDialog) {
                activesuc.add(isDialog);
            }
        };
    }
}
