/*
 * Drives UnityPlayerActivity as the engine does, by passing JSON strings to
 * NativeMessageDispatcher.NativeJsonMessage, and reads the answers from the static
 * UnityPlayer.messages list of object, method and payload triples. callbacks() keeps the
 * KSActionCallback payloads, find() picks the first with a given action, and waitFor() idles the
 * device until one arrives. startGame() runs before each test, reinstalling the device, restarting
 * the plug-ins and emptying the list, so a test sees only its own answers.
 */
package com.unity3d.player;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sdk.ks.TestDevice;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.server.KSServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The game's messages (NativeMessageDispatcher actions 1-8) sent to the started game activity, and
 * what comes back to the game (UnityPlayer stand-in) or reaches the KS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeMessageDispatcherTest {
    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // A device grants INTERNET at install, before the app starts: start the plug-ins again as the app does.
        TestDevice.install();
        SDKController.Instance().appsFlyer_initApplication(RuntimeEnvironment.getApplication());
        // The list is static and outlives each test; clearing it keeps earlier answers out of
        // callbacks().
        UnityPlayer.messages.clear();
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** The KSActionCallback messages the game got so far, in order. */
    static List<JSONObject> callbacks() throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // Holds the list's lock while iterating, so a message added from a background thread can't
        // break the loop.
        synchronized (UnityPlayer.messages) {
            for (String[] m : UnityPlayer.messages) {
                assertEquals("GameApp", m[0]);
                if ("KSActionCallback".equals(m[1])) {
                    out.add(new JSONObject(m[2]));
                }
            }
        }
        return out;
    }

    /**
     * Polls for up to 15 s, treating a payload that fails to parse as not found. The lookup is
     * then repeated and asserted, so a timeout fails with the whole callback list in its message.
     */
    static JSONObject waitFor(int action) throws Exception {
        TestDevice.idleFor(15000, () -> {
            try {
                return find(action) != null;
            } catch (Exception e) {
                return false;
            }
        });
        JSONObject found = find(action);
        assertTrue("no message " + action + " in " + callbacks(), found != null);
        return found;
    }

    /**
     * Returns the earliest callback with this action, or null; a payload without an integer action
     * throws from getInt.
     */
    private static JSONObject find(int action) throws Exception {
        for (JSONObject json : callbacks()) {
            if (json.getInt("action") == action) {
                return json;
            }
        }
        return null;
    }

    /** Action 1 on an SDK whose init has not run yet in this JVM: init, then login. */
    private void initAndLogin() throws Exception {
        // Both static flags are cleared so action 1 runs a real init even if an earlier test in
        // this JVM already did one.
        KS.initSuc = false;
        KS.isInitSuc = false;
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":1}");
        waitFor(KSUtils.KS_LOGIN_SUCCESS);
    }

    @Test
    public void initSendsSuccessThenLogsIn() throws Exception {
        initAndLogin();
        List<Integer> actions = new ArrayList<>();
        for (JSONObject json : callbacks()) {
            actions.add(json.getInt("action"));
        }
        // indexOf gives the first occurrence or -1, so init success must be present and come
        // before the first login success.
        assertTrue(actions.toString(), actions.indexOf(KSUtils.KS_INIT_SUCCESS) >= 0
                && actions.indexOf(KSUtils.KS_INIT_SUCCESS) < actions.indexOf(KSUtils.KS_LOGIN_SUCCESS));
    }

    @Test
    public void payIsAnsweredWithPayFail() throws Exception {
        initAndLogin();
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":2,\"data\":{\"productId\":\"gem_100\",\"purchaseType\":\"inapp\","
                + "\"price\":\"99\",\"callbackUrl\":\"http://127.0.0.1:18766/cb\",\"extra\":\"{\\\"playerId\\\":\\\"p1\\\"}\"}}");
        JSONObject fail = waitFor(KSUtils.KS_PAY_FAIL);
        assertEquals("gem_100", fail.getString("productId"));
        // No success answer may arrive beside the failure.
        assertEquals(null, find(KSUtils.KS_PAY_SUCCESS));
    }

    @Test
    public void signedInPlayerIsTheUserOfTheNextAdjustEvent() throws Exception {
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":3,\"data\":{\"playerId\":\"p42\"}}");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":4,\"data\":{\"event\":\"ev42ab\"}}");
        // The event is logged asynchronously, so the check polls up to 5 s for one log line
        // holding both the event token and p42 as user_id.
        assertTrue(TestDevice.idleFor(5000, () -> adjustLogged("ev42ab", "p42")));
    }

    /** Adjust (verbose, isDebug in Config.json) logs each event package with its callback parameters. */
    private static boolean adjustLogged(String event, String userId) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Both tokens must be in the same message, so an event logged for another user does
            // not count.
            if (item.msg != null && item.msg.contains(event) && item.msg.contains("\"user_id\":\"" + userId + "\"")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void productQueryResultIsSentBack() throws Exception {
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":5,\"data\":{\"productIDs\":\"gem_100,gem_500\"}}");
        JSONObject result = waitFor(KSUtils.KS_QUERY_PRODUCT_RESULT);
        assertEquals(0, result.getJSONArray("inappList").length());
        assertEquals(0, result.getJSONArray("subsList").length());
    }

    @Test
    public void iconSwitchThenQueryReportsTheEnabledIcon() throws Exception {
        // Enabling the Halloween alias must disable the default icon_tag alias.
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":6,\"data\":{\"iconCode\":\".icon_tag_halloween\"}}");
        PackageManager pm = activity.getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                pm.getComponentEnabledSetting(new ComponentName(activity, "com.unity3d.player.icon_tag")));
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":7}");
        // The icon query's answer is callback action 17000, with the enabled alias in icon_name.
        assertEquals(".icon_tag_halloween", waitFor(17000).getString("icon_name"));
    }

    @Test
    public void restorePurchasesQueriesUnconsumedPurchases() {
        int before = count("查询待消费的商品");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":8}");
        // The condition never holds, so this always runs the full 500 ms for the restore work to
        // log.
        TestDevice.idleFor(500, () -> false);
        // One more matching log line means one query for one action 8.
        assertEquals(before + 1, count("查询待消费的商品"));
    }

    private static int count(String logged) {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(logged)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void badMessagesChangeNothing() throws Exception {
        // Signs in p9 first, so the last event shows the signed-in player survived the bad
        // messages.
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":3,\"data\":{\"playerId\":\"p9\"}}");
        KSServer.get().clear();
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":2,\"data\":{\"productId\":\"gem_100\"}}");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":3,\"data\":{}}");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":42}");
        NativeMessageDispatcher.NativeJsonMessage("{\"action\":4,\"data\":{\"event\":\"evbad1\"}}");
        // A good event after truncated JSON, an incomplete pay, a sign-in without playerId and an
        // unknown action proves the dispatcher still works and the user is still p9.
        assertTrue(TestDevice.idleFor(5000, () -> adjustLogged("evbad1", "p9")));
        assertEquals(0, callbacks().size());
        assertEquals(0, KSServer.get().requests("api", "order").size());
        // the three that could not be handled are logged
        assertEquals(3, ShadowLog.getLogsForTag("NativeMessageDispatcher").stream().filter(l -> l.type == Log.ERROR).count());
    }
}
