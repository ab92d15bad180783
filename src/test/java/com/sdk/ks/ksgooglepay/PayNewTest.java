/*
 * Drives the Google Play pay flow through SDKController's appsFlyer_* calls. It checks four
 * things: what the KSServer records, what the game hears through PayRecorder, what LocalTools
 * stores and what ShadowLog captures. setUp must run first, because the pay, inquire and deliver
 * calls only reach the plug-in after appsFlyer_init has registered the recorder. Billing is
 * unavailable on this device, so a pay call gets an order from the server and then ends in
 * payFail. A purchase is then handed straight to the static GooglePayNew.lis listener, which makes
 * the success path reachable without a store.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;

import com.sdk.ks.TestDevice;
import com.sdk.ks.server.KSServer;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** PayNew, the pay plug-in the manifest selects (payConfig 1), through SDKController with the KS server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayNewTest {
    /**
     * The controller is a singleton and the server comes from KSServer.get(), so recorded requests
     * and stored orders can carry over from earlier tests.
     */
    private final SDKController sdk = SDKController.Instance();
    private final PayRecorder game = new PayRecorder();
    private KSServer server;
    private Activity activity;

    @Before
    public void setUp() {
        TestDevice.install();
        server = KSServer.get();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the recorder, so every paySuccess and payFail of this test lands in game.pays.
        sdk.appsFlyer_init(activity, game);
    }

    /**
     * True if any captured log message contains the text as a substring; lines logged by earlier
     * steps of the same test count too.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Pays 19.99 dollars for gem_100 and returns the n-th payFail, counted from the start of the
     * test; await returns null after 10 s without it.
     */
    private String[] payGem(int n) {
        sdk.appsFlyer_pay(activity, "gem_100", PayType.INAPP, "19.99", MoneyType.美元, "http://cb", PayRecorder.EXTRA);
        return game.await("payFail", n);
    }

    @Test
    public void payGetsAnOrderThenFailsWithoutBilling() {
        String[] fail = payGem(1);
        // Takes the last make_order request because the shared server may still hold requests from
        // earlier tests.
        List<Map<String, String>> orders = server.requests("pay", "make_order");
        Map<String, String> order = orders.get(orders.size() - 1);
        // 19.99 dollars go to the server in cents: 19.99 × 100 = 1999.
        assertEquals("1999", order.get("amount"));
        assertEquals("gem_100", order.get("productId"));
        // "p1" is the playerId inside PayRecorder.EXTRA.
        assertEquals("p1", order.get("user_id"));
        String orderId = fail[3];
        assertTrue(orderId, orderId.startsWith("KS"));
        assertEquals("Billing service unavailable on device.", fail[1]);
        assertEquals("19.99", fail[2]);
        assertEquals("gem_100", fail[4]);
        // The SDK order stays stored under "orderId" after the failure;
        // deliveredPurchaseIsVerifiedOnTheServer checks that it is cleared once a purchase is
        // verified.
        assertEquals(orderId, LocalTools.getLocalDataStr("orderId"));
        assertTrue(logged("event==2o6nos;money=19.99;moneyType=美元;orderId=g1;cpUserId=p1"));
        // Here the SDK order id and the game's "g1" are joined with a hyphen, e.g. "KS…-g1", while
        // the line above carries "g1" alone.
        assertTrue(logged("event==xd7bn4;money=19.99;moneyType=美元;orderId=" + orderId + "-g1;cpUserId=p1"));
    }

    @Test
    public void refusedOrderFails() {
        // Counting first lets the check at the end expect exactly one new make_order, whatever
        // earlier tests sent.
        int asked = server.requests("pay", "make_order").size();
        // the server refuses an order without a product
        sdk.appsFlyer_pay(activity, "", PayType.INAPP, "499", MoneyType.美分, "", PayRecorder.EXTRA);
        String[] fail = game.await("payFail", 1);
        assertEquals("getOrderFail", fail[1]);
        // With the cents type the money comes back exactly as passed, "499", and the order field
        // stays empty because no order was made.
        assertEquals("499", fail[2]);
        assertEquals("", fail[3]);
        assertEquals(asked + 1, server.requests("pay", "make_order").size());
        // so does an order the server never answers
        server.setDown(true);
        try {
            sdk.appsFlyer_pay(activity, "gem_100", PayType.INAPP, "499", MoneyType.美分, "", PayRecorder.EXTRA);
            // Index 2, because the refused order above already produced the first payFail.
            assertEquals("getOrderFail", game.await("payFail", 2)[1]);
        } finally {
            server.setDown(false);
        }
    }

    @Test
    public void deliveredPurchaseIsVerifiedOnTheServer() throws Exception {
        String orderId = payGem(1)[3];
        String token = "tok-" + orderId;
        PayRecorder.deliver(GooglePayNew.lis, token, orderId);
        String[] ok = game.await("paySuccess", 1);
        assertEquals("19.99", ok[2]);
        assertEquals(orderId, ok[3]);
        assertEquals("gem_100", ok[4]);
        JSONObject json = new JSONObject(ok[5]);
        assertEquals(token, json.getString("purchaseToken"));
        assertEquals(orderId, json.getString("order"));
        // Verification reaches the server as notify/google, with the SDK order id in order_id.
        List<Map<String, String>> notices = server.requests("notify", "google");
        assertEquals(orderId, notices.get(notices.size() - 1).get("order_id"));
        // Polled for up to 5 s because the stored order id may be cleared after the success answer
        // has reached the game.
        assertTrue(TestDevice.idleFor(5000, () -> "".equals(LocalTools.getLocalDataStr("orderId"))));
        assertTrue(logged("event==r0xd2t;money=19.99"));

        // the same purchase again: the server answers 1 (delivered already) and the game still hears success
        PayRecorder.deliver(GooglePayNew.lis, token, orderId);
        ok = game.await("paySuccess", 2);
        assertEquals(token, new JSONObject(ok[5]).getString("purchaseToken"));
        // The single payFail is the one from payGem; delivering the same purchase twice adds no
        // failure.
        assertEquals(1, game.of("payFail").size());
    }

    @Test
    public void inquiryAnswersEveryTime() {
        List<String> answers = new CopyOnWriteArrayList<>();
        // Product ids go as one comma-separated string; the second call below passes an empty subs
        // list.
        sdk.appsFlyer_inquire(activity, "gem_100,gem_200", "vip_month", answers::add);
        sdk.appsFlyer_inquire(activity, "gem_100", "", answers::add);
        // Both calls answer with empty lists even though billing never connects, so the wait
        // counts answers rather than content.
        assertTrue(TestDevice.idleFor(5000, () -> answers.size() == 2));
        assertEquals("{\"inappList\":[],\"subsList\":[]}", answers.get(0));
        assertEquals(answers.get(0), answers.get(1));
        // The log shows the comma string split into the list [gem_100, gem_200].
        assertTrue(logged("inappList : [gem_100, gem_200]"));
    }
}
