package com.sdk.ks.ksgooglepay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.sdk.ks.GameListener;
import com.sdk.ks.TestDevice;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game's listener for the pay tests: keeps every pay answer as {kind, msg, money, order, product, data}. */
class PayRecorder extends GameListener {
    static final String EXTRA = "{\"playerId\":\"p1\",\"orderId\":\"g1\"}";
    final List<String[]> pays = new CopyOnWriteArrayList<>();

    /** The n-th (from 1) answer of this kind, waiting for it up to 10 s; null if it never came. */
    String[] await(String kind, int n) {
        TestDevice.idleFor(10000, () -> of(kind).size() >= n);
        List<String[]> found = of(kind);
        return found.size() >= n ? found.get(n - 1) : null;
    }

    List<String[]> of(String kind) {
        List<String[]> out = new ArrayList<>();
        for (String[] p : pays) {
            if (p[0].equals(kind)) {
                out.add(p);
            }
        }
        return out;
    }

    /** What Google Play hands the registered listener after a purchase of gem_100 made for this SDK order. */
    static void deliver(com.android.billingclient.api.PurchasesUpdatedListener listener, String token, String order) throws JSONException {
        Purchase purchase = new Purchase("{\"orderId\":\"GPA.1-" + token + "\",\"packageName\":\"com.renvanex.MafiaMaster\","
                + "\"productId\":\"gem_100\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"" + token
                + "\",\"obfuscatedAccountId\":\"p1|g1\",\"obfuscatedProfileId\":\"" + order + "\",\"acknowledged\":false}", "sig");
        listener.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(), Collections.singletonList(purchase));
    }

    @Override
    public void paySuccess(String msg, String money, String order, String product, String data) {
        pays.add(new String[]{"paySuccess", msg, money, order, product, data});
    }

    @Override
    public void payFail(String msg, String money, String order, String product) {
        pays.add(new String[]{"payFail", msg, money, order, product, null});
    }
}
