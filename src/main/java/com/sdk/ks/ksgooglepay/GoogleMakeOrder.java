/*
 * Connects a BillingClient and, once setup reports OK, scans the cached subscription and in-app
 * purchases, building acknowledge or consume params from each selected purchase token. A failed
 * setup or a disconnection does nothing, and onPurchasesUpdated ignores purchase updates, so this
 * class acts only on purchases already known at connection time.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.List;

import org.json.JSONException;

public class GoogleMakeOrder implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;

    protected void init(Activity activity) {
        // The client is created with pending purchases enabled and this object as its
        // PurchasesUpdatedListener, and the connection starts immediately.
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        connect();
    }

    private void connect() {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    queryAndAcknowledge();
                    queryAndConsume();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * 订阅商品查询
     */
    private void queryAndAcknowledge() {
        // Selection here depends on isAcknowledged() being true, with no check of purchase state.
        // Each selected token goes to acknowledgePurchase, which logs the params.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        if (purchasesList != null) {

            try {
                for (Purchase purchase : purchasesList) {
                    // Rebuilding from JSON and signature can throw JSONException, which ends the
                    // whole loop because the catch wraps it.
                    Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                    if (purchase1.isAcknowledged()) {
                        AcknowledgePurchaseParams acknowledgePurchaseParams =
                                AcknowledgePurchaseParams.newBuilder()
                                        .setPurchaseToken(purchase1.getPurchaseToken())
                                        .build();
                        acknowledgePurchase(acknowledgePurchaseParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void queryAndConsume() {
        // In-app purchases are selected the same way, by isAcknowledged() alone, and their tokens
        // become ConsumeParams.
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchasesList = result.getPurchasesList();
        if (purchasesList != null) {
            try {
                for (Purchase purchase : purchasesList) {
                    Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                    if (purchase1.isAcknowledged()) {
                        ConsumeParams consumeParams =
                                ConsumeParams.newBuilder()
                                        .setPurchaseToken(purchase1.getPurchaseToken())
                                        .build();
                        consumeAsync(consumeParams);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void consumeAsync(ConsumeParams consumeParams) {
    }

    private void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams) {
        FloggerPlus.i("订单状态：%s", acknowledgePurchaseParams);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
