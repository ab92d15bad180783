/*
 * Runs the KS plug-ins end to end through SDKController: init, login, reports, PayPal-out and
 * system-switch answers, share, the network receiver and activity lifecycle. Results are read from
 * two places: the events list the GameListener records and the requests the shared KSServer keeps,
 * filtered by ct and ac. setUp and tearDown both clear the server's down and downtime flags, so
 * one test's outage cannot leak into the next. KS's static init flags are reset by init() before
 * each init, and most tests call initAndLogin, which waits for initSuccess and then loginSuccess
 * before going on. Every wait polls through TestDevice.idleFor with a timeout.
 */
package com.sdk.ks.kssdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sdk.ks.GameListener;
import com.sdk.ks.TestDevice;
import com.sdk.ks.kssdk.os.db.UserDataBase;
import com.sdk.ks.kssdk.os.entry.Session;
import com.sdk.ks.kssdk.service.KSService;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.report.PayPalOutListener;
import com.sdk.ks.sdktools.listeners.report.SystemSwitchListener;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.server.KSServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The KS plug-ins (KS, KSLogin, KSReport, selected by the manifest ids in Config.json) driven through
 * SDKController against the KS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KSTest {
    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Keeps the thread on which loginFail ran; a later check reads its stack.
     */
    private final AtomicReference<Thread> loginFailThread = new AtomicReference<>();
    private final GameListener listener = new GameListener() {
        @Override
        public void loginFail(String result) {
            loginFailThread.set(Thread.currentThread());
            super.loginFail(result);
        }
    };
    /**
     * The same list object as listener.events, so events.clear() also clears what the listener
     * recorded.
     */
    private final List<String> events = listener.events;

    @Before
    public void setUp() {
        TestDevice.install();
        server().setDown(false);
        server().setDowntime(false);
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        server().setDown(false);
        server().setDowntime(false);
    }

    private static KSServer server() {
        return KSServer.get();
    }

    private boolean waitFor(String event) {
        // Up to 20 s, since init and login each take several server round trips.
        return TestDevice.idleFor(20000, () -> events.contains(event));
    }

    private List<Map<String, String>> waitForRequests(String ct, String ac) {
        // Returns every matching request once at least one has arrived; if none does within 10 s
        // the list may be empty.
        TestDevice.idleFor(10000, () -> !server().requests(ct, ac).isEmpty());
        return server().requests(ct, ac);
    }

    /** The first request of this ct / ac whose field key has this value, once the server got it. */
    private Map<String, String> waitForRequest(String ct, String ac, String key, String value) {
        // Holds the match found inside the lambda so it can be returned after the poll.
        AtomicReference<Map<String, String>> found = new AtomicReference<>();
        TestDevice.idleFor(10000, () -> {
            for (Map<String, String> r : server().requests(ct, ac)) {
                if (value.equals(r.get(key))) {
                    found.set(r);
                    return true;
                }
            }
            return false;
        });
        // On failure the message lists every request of this ct/ac the server saw, which shows
        // what arrived instead.
        assertNotNull(ct + "/" + ac + " with " + key + "=" + value + " in " + server().requests(ct, ac), found.get());
        return found.get();
    }

    /** A fresh init, as on a first start (the KS flags are static and outlive a test). */
    private void init() {
        // Without this reset a previous test's successful init would still count and the init path
        // would not run again.
        KS.initSuc = false;
        KS.isInitSuc = false;
        SDKController.Instance().appsFlyer_init(activity, listener);
    }

    private void initAndLogin() {
        init();
        assertTrue(events.toString(), waitFor("initSuccess"));
        SDKController.Instance().appsFlyer_login(activity);
        assertTrue(events.toString(), waitFor("loginSuccess"));
    }

    @Test
    public void initAsksDowntimeThenInitsOnTheServer() {
        // Cleared first so exactly one downtime request can be expected below.
        server().clear();
        init();
        assertTrue(events.toString(), waitFor("initSuccess"));
        assertTrue(KS.initSuc);
        assertTrue(KSService.isInit);
        assertEquals(1, server().requests("api", "downtime").size());
        assertEquals(UserData.Instance().getGameID(), waitForRequests("api", "init").get(0).get("game_id"));
        assertEquals(UserData.Instance().getPackageID(), waitForRequests("init", null).get(0).get("from_id"));
    }

    @Test
    public void initFailsInDowntime() {
        server().clear();
        server().setDowntime(true);
        init();
        assertTrue(events.toString(), waitFor("initFail"));
        // The condition is never true, so this idles 500 ms; a late initSuccess would show up in
        // that time.
        TestDevice.idleFor(500, () -> false);
        assertFalse(events.contains("initSuccess"));
        assertFalse(KS.initSuc);
        // In downtime, init stops before the api/init request.
        assertTrue(server().requests("api", "init").isEmpty());
    }

    @Test
    public void loginRegistersANewDeviceAndLogsInAKnownOne() {
        // Shared storage is mounted, so the file check further down is not passed merely because
        // storage is missing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Forgetting the device and clearing the stored account forces the register path on this
        // login.
        server().forgetDevice(UserData.Instance().getUtma());
        UserData.Instance().setAccount(null);
        UserData.Instance().setPassword(null);
        server().clear();
        initAndLogin();
        String account = UserData.Instance().getAccount();
        assertEquals(account, server().requests("user", "register").get(0).get("account"));
        assertTrue(server().requests("user", "login").isEmpty());
        assertTrue(server().requests("api", "login").get(0).get("data").contains(UserData.Instance().getUserId()));
        assertTrue(KS.isLogin);
        assertEquals("", UserData.Instance().getOldId());
        // the session is kept on the device
        assertTrue(TestDevice.idleFor(5000, () -> {
            Session[] sessions = UserDataBase.getInstance(activity).getAllSessions();
            return sessions.length > 0 && account.equals(sessions[0].userName);
        }));
        // and the account file in the app's own storage, none on shared storage
        assertFalse(new File(Environment.getExternalStorageDirectory(), activity.getPackageName() + "/welrivel_user_info.properties").exists());

        // The second login keeps the saved credentials, so it must use user/login and send no
        // register request.
        events.clear();
        server().clear();
        SDKController.Instance().appsFlyer_login(activity);
        assertTrue(events.toString(), waitFor("loginSuccess"));
        assertEquals(account, server().requests("user", "login").get(0).get("account"));
        assertTrue(server().requests("user", "register").isEmpty());

        // a device the server forgot registers its old account again: refused, and the thread that
        // reported it is not left waiting in a message loop
        server().forgetDevice(UserData.Instance().getUtma());
        SDKController.Instance().appsFlyer_login(activity);
        assertTrue(events.toString(), TestDevice.idleFor(10000, () -> loginFailThread.get() != null));
        // Idles 300 ms so the reporting thread can leave the callback before its stack is read.
        TestDevice.idleFor(300, () -> false);
        assertFalse(Arrays.toString(loginFailThread.get().getStackTrace()).contains("Looper.loop"));
        // Clears the account so later tests do not log in with one the server refused.
        UserData.Instance().setAccount(null);
        UserData.Instance().setPassword(null);
    }

    @Test
    public void reportsReachTheServerWithTheirFields() {
        initAndLogin();
        // Cleared after login so only the report requests below are matched.
        server().clear();
        SDKController.Instance().appsFlyer_consumeProps("gold", "shop", 3);
        SDKController.Instance().appsFlyer_adRewardUpload("gem", "reward", "pos1", "2");
        SDKController.Instance().appsFlyer_adWatchUpload("interstitial", "v7");
        SDKController.Instance().appsFlyer_onlineTime("logout");

        Map<String, String> consume = waitForRequest("coinDozer", "consumeProps", "award", "gold");
        assertEquals("shop", consume.get("behavior"));
        assertEquals("3", consume.get("number"));
        assertEquals(UserData.Instance().getUserId(), consume.get("user_id"));
        Map<String, String> reward = waitForRequest("coinDozer", "adRewardUpload", "award", "gem");
        assertEquals("reward", reward.get("behavior"));
        assertEquals("pos1", reward.get("behavior_key"));
        assertEquals("2", reward.get("number"));
        // adWatchUpload sends its second argument as award and its first as ad_type: "v7" and
        // "interstitial".
        assertEquals("interstitial", waitForRequest("coinDozer", "adWatchUpload", "award", "v7").get("ad_type"));
        waitForRequest("stats", "onlineTime", "operation_type", "logout");
    }

    /** Asks for the PayPal-out data; the answer (or "fail " + message) arrives in the reference. */
    private static AtomicReference<String> getPayPalOut() {
        // Stays null until one of the two callbacks fires; callers poll it.
        AtomicReference<String> payPal = new AtomicReference<>();
        SDKController.Instance().appsFlyer_getPayPalOut(new PayPalOutListener() {
            @Override
            public void success(String result) {
                payPal.set(result);
            }

            @Override
            public void fail(String result) {
                payPal.set("fail " + result);
            }
        });
        return payPal;
    }

    @Test
    public void payPalOutAndSystemSwitchAnswerTheJsonKSReportBuilds() {
        initAndLogin();
        AtomicReference<String> payPal = getPayPalOut();
        AtomicReference<String> switches = new AtomicReference<>();
        SDKController.Instance().appsFlyer_systemSwitch(new SystemSwitchListener() {
            @Override
            public void success(String result) {
                switches.set(result);
            }

            @Override
            public void fail(String result) {
                switches.set("fail " + result);
            }
        });
        assertTrue(TestDevice.idleFor(10000, () -> payPal.get() != null && switches.get() != null));

        // The expected values come from ks_server_data.json, the resource beside KSServer.
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                KSServer.class.getResourceAsStream("ks_server_data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        // The wzdata fields come back under other names, e.g. task as wZNetworkTaskData and paypal
        // as wzNetworkPayPalData.
        JsonObject wz = data.getAsJsonObject("payPalOut").getAsJsonObject("output_list").getAsJsonObject("wzdata");
        JsonObject out = JsonParser.parseString(payPal.get()).getAsJsonObject();
        assertEquals(wz.get("task"), out.get("wZNetworkTaskData"));
        assertEquals(wz.get("diamonds"), out.get("wZNetworkDiamondsData"));
        assertEquals(wz.get("iphone"), out.get("wZNetworkSwData"));
        assertEquals(wz.get("paypal"), out.get("wzNetworkPayPalData"));
        assertEquals(wz.get("amazon"), out.get("wZNetworkAmazonData"));
        assertEquals(wz.get("google"), out.get("wZNetworkGoogleData"));
        // a 2-D table becomes [{"index<row><column>": value}]
        JsonObject diamondsValue = out.getAsJsonArray("diamondsValue").get(0).getAsJsonObject();
        // Row 1, column 0 of valueJson.diamondsValue becomes the key "index10" of the first
        // element.
        assertEquals(wz.getAsJsonObject("valueJson").getAsJsonArray("diamondsValue").get(1).getAsJsonArray().get(0),
                diamondsValue.get("index10"));

        // The switch answer is expected to map each feature_name to its level, plus code 0 and
        // name systemSwitch; JsonObject equality compares every member.
        JsonObject expected = new JsonObject();
        data.getAsJsonObject("systemSwitch").getAsJsonArray("statuses").forEach(s ->
                expected.add(s.getAsJsonObject().get("feature_name").getAsString(), s.getAsJsonObject().get("level")));
        expected.addProperty("code", 0);
        expected.addProperty("name", "systemSwitch");
        assertEquals(expected, JsonParser.parseString(switches.get()));
    }

    @Test
    public void reportsAreDroppedWhileNotLoggedIn() {
        SDKController.Instance().appsFlyer_init(activity, listener);
        boolean wasLoggedIn = KS.isLogin;
        // The previous login state is saved and restored in finally, because KS.isLogin is static.
        KS.isLogin = false;
        try {
            AtomicReference<String> payPal = getPayPalOut();
            SDKController.Instance().appsFlyer_consumeProps("dropped", "shop", 1);
            SDKController.Instance().appsFlyer_onlineTime("dropped");
            TestDevice.idleFor(1000, () -> false);
            // While not logged in, PayPal-out fails with -1 without waiting for the server.
            assertEquals("fail -1", payPal.get());
            // Null ct and ac ask for every recorded request; none may carry the "dropped" values.
            for (Map<String, String> r : server().requests(null, null)) {
                assertFalse(r.toString(), r.containsValue("dropped"));
            }
        } finally {
            KS.isLogin = wasLoggedIn;
        }
    }

    @Test
    public void shareOffersTheStorePage() {
        SDKController.Instance().appsFlyer_init(activity, listener);
        SDKController.Instance().appsFlyer_share();
        // Idles 200 ms so the share intent is started before the check.
        TestDevice.idleFor(200, () -> false);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the Play store page built from the app's package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void networkReceiverInitsAgainAfterAFailedInit() {
        // With the server down, the init request fails.
        server().setDown(true);
        init();
        assertTrue(events.toString(), waitFor("initFail"));
        // one init, one answer: the failed init request only shows its toast
        assertTrue(TestDevice.idleFor(10000, () -> ShadowToast.getLatestToast() != null));
        TestDevice.idleFor(200, () -> false);
        // Exactly one initFail must be reported for the one failed init.
        assertEquals(events.toString(), 1, events.stream().filter("initFail"::equals).count());
        server().setDown(false);
        // a network listed but gone before its info is read is passed over
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).clearAllNetworks();
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(0), null);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // The receiver is exercised between onResume and onPause; the broadcast must trigger a new
        // init that now succeeds.
        SDKController.Instance().appsFlyer_onResume(activity);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(events.toString(), waitFor("initSuccess"));
        SDKController.Instance().appsFlyer_onPause(activity);
    }

    @Test
    public void appToBackgroundAndFrontReportsOnlineTime() {
        initAndLogin();
        server().clear();
        // Pausing and stopping the activity reports onlineTime with logout; starting and resuming
        // it reports login.
        controller.pause().stop();
        waitForRequest("stats", "onlineTime", "operation_type", "logout");
        server().clear();
        controller.start().resume();
        waitForRequest("stats", "onlineTime", "operation_type", "login");
    }
}
