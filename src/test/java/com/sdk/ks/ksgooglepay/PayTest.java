/*
 * Runs the pay flow of the Pay plug-in, selected by payConfig 2, through SDKController against the
 * KSServer. setUp writes into InitController's private _iPayConfigs map, then builds the activity
 * and inits. The map entry is a PayListener loaded from the config's path, so appsFlyer_* pay
 * calls reach Pay instead of the manifest's plug-in. Billing is unavailable here, so every pay
 * first makes an api/order request and ends in payFail. Purchases are then delivered to the
 * GooglePay held in Pay's static "googlePay" field. The tests cover the loading dialog, amounts
 * reported in cents and purchases kept on the device when verification cannot reach the server.
 * They also check resending those purchases through appsFlyer_makeOrder, product and subs
 * inquiries, and consume codes.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;
import android.app.Dialog;

import com.sdk.ks.TestDevice;
import com.sdk.ks.server.KSServer;
import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.sdk.InitController;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.tools.SDKTool;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pay, the pay plug-in of payConfig "2", through SDKController with the KS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final SDKController sdk = SDKController.Instance();
    private final PayRecorder game = new PayRecorder();
    private KSServer server;
    private Activity activity;

    @Before
    public void setUp() {
        TestDevice.install();
        server = KSServer.get();
        // What attachBaseContext builds for payConfig "2" (the manifest says "1"; the next test's app builds that again).
        Map<String, PayListener> pays = ReflectionHelpers.getField(InitController.Instance(), "_iPayConfigs");
        // Only the config with id 2 is loaded; every other config is left as the app built it.
        for (PayConfigs config : sdk.getSdkConfig().payConfigs) {
            if (config.id == 2) {
                pays.put(config.name, SDKTool.getClass(config.path));
            }
        }
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.appsFlyer_init(activity, game);
    }

    /** Pays 4.99 dollars for gem_100; billing is unavailable, so the order ends in payFail. Returns the SDK order id. */
    private String payGem(int n) {
        // 4.99 dollars for gem_100; the failure reports the money in cents.
        sdk.appsFlyer_pay(activity, "gem_100", PayType.INAPP, "4.99", MoneyType.美元, "http://cb", PayRecorder.EXTRA);
        // Returns the order field; if no payFail arrives within 10 s, await gives null and this
        // line throws.
        return game.await("payFail", n)[3];
    }

    private static GooglePay googlePay() {
        // Reads the private static instance that Pay itself uses, so a purchase delivered to it
        // follows the app's own verification path.
        return ReflectionHelpers.getStaticField(Pay.class, "googlePay");
    }

    @Test
    public void payMakesAnOrderThenFailsWithoutBilling() {
        sdk.appsFlyer_pay(activity, "gem_100", PayType.INAPP, "4.99", MoneyType.美元, "http://cb", PayRecorder.EXTRA);
        // The dialog is shown when the pay starts, so it is checked before waiting for the
        // failure.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String[] fail = game.await("payFail", 1);
        assertEquals("Billing service unavailable on device.", fail[1]);
        // "4.99" dollars is reported as "499" cents here, not as the string passed in.
        assertEquals("499", fail[2]);
        assertTrue(fail[3], fail[3].startsWith("KS"));
        assertEquals("gem_100", fail[4]);
        // This plug-in orders through api/order, not pay/make_order; the last request is read
        // because the server is shared.
        List<Map<String, String>> orders = server.requests("api", "order");
        assertEquals("499", orders.get(orders.size() - 1).get("amount"));
        assertEquals("gem_100", orders.get(orders.size() - 1).get("productId"));
        assertEquals("p1", orders.get(orders.size() - 1).get("user_id"));
        // The dialog is dismissed some time after the failure, hence the 3 s poll.
        assertTrue(TestDevice.idleFor(3000, () -> !dialog.isShowing()));
    }

    @Test
    public void deliveredPurchaseIsVerifiedOnTheServer() throws Exception {
        String orderId = payGem(1);
        PayRecorder.deliver(googlePay(), "tok-" + orderId, orderId);
        String[] ok = game.await("paySuccess", 1);
        assertEquals("499", ok[2]);
        assertEquals(orderId, ok[3]);
        assertEquals("gem_100", ok[4]);
        JSONObject json = new JSONObject(ok[5]);
        assertEquals("tok-" + orderId, json.getString("purchaseToken"));
        assertEquals(orderId, json.getString("order"));
        // After verification nothing is left stored under the order id.
        assertFalse(LocalTools.isKey(orderId));
    }

    @Test
    public void unverifiedPurchaseIsKeptAndMakeOrderSendsItAgain() throws Exception {
        String orderId = payGem(1);
        // With the server stopped, verification cannot succeed and the purchase must be kept
        // locally.
        server.stop();
        try {
            PayRecorder.deliver(googlePay(), "tok-" + orderId, orderId);
            // each request to an unreachable server is tried twice, 2 s apart; then five more go out at once
            assertTrue(TestDevice.idleFor(10000, () -> LocalTools.isKey(orderId)));
            // The condition is never true, so this idles the full 5 s and lets the remaining
            // retries run out before the server starts again.
            TestDevice.idleFor(5000, () -> false);
        } finally {
            // Restarted in finally so later tests find a server on the fixed port even if an
            // assertion failed.
            KSServer.ensureStarted(TestDevice.SERVER_PORT);
        }
        // A purchase that was never verified must not be reported to the game as a success.
        assertTrue(game.of("paySuccess").isEmpty());
        List<String> answers = new CopyOnWriteArrayList<>();
        // The answer holds a "json" array of kept purchases; other answers may arrive, so the one
        // containing the token is searched for.
        sdk.appsFlyer_makeOrder(activity, answers::add);
        assertTrue(TestDevice.idleFor(5000, () -> answers.stream().anyMatch(a -> a.contains("tok-" + orderId))));
        String answer = answers.stream().filter(a -> a.contains("tok-")).findFirst().get();
        JSONObject kept = new JSONObject(answer).getJSONArray("json").getJSONObject(0);
        assertEquals(orderId, kept.getString("order"));
        assertEquals("gem_100", kept.getString("productId"));
        // Once resent, the kept purchase is removed from local storage.
        assertFalse(LocalTools.isKey(orderId));
    }

    @Test
    public void inquiriesAnswerEveryTimeAndResumeRepeatsTheSubsStatus() {
        List<String> products = new CopyOnWriteArrayList<>();
        List<String> subs = new CopyOnWriteArrayList<>();
        // Each inquiry is made twice to show that a repeated call is answered again and not
        // dropped.
        sdk.appsFlyer_inquire(activity, "gem_100", "vip_month", products::add);
        sdk.appsFlyer_inquire(activity, "gem_100", "vip_month", products::add);
        sdk.appsFlyer_subsStatusInquire(activity, subs::add);
        sdk.appsFlyer_subsStatusInquire(activity, subs::add);
        assertTrue(TestDevice.idleFor(5000, () -> products.size() == 2 && subs.size() == 2));
        assertEquals("{\"inappList\":[],\"subsList\":[]}", products.get(1));
        // With no subscriptions owned, the status answer is an empty subsStatus array.
        assertEquals("{\"subsStatus\":[]}", subs.get(1));
        // nothing owned to recover: no store page
        sdk.appsFlyer_recoverSubs(activity, "vip_month");
        // Runs the tasks posted to the main looper, so a store page started by recoverSubs would
        // be visible before the check.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Resuming sends one more subs status answer, the third, even though onPause follows at
        // once.
        sdk.appsFlyer_onResume(activity);
        sdk.appsFlyer_onPause(activity);
        assertTrue(TestDevice.idleFor(5000, () -> subs.size() == 3));
        assertEquals("{\"subsStatus\":[]}", subs.get(2));
    }

    @Test
    public void consumeGivesTheBillingCode() {
        List<String> codes = new CopyOnWriteArrayList<>();
        sdk.appsFlyer_consumeAsync("tok-1", codes::add);
        assertTrue(TestDevice.idleFor(5000, () -> codes.size() == 1));
        // The billing response code arrives as text; with billing unavailable on this device it is
        // "-1".
        assertEquals("-1", codes.get(0));
    }
}
