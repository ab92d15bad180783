/*
 * Reads the user's subscription purchases from Google Play. In status mode it reports them as a
 * JSON string to a SubsStatusInquireListener; in recover mode it opens the store's subscription
 * page for one product. Both init overloads build a BillingClient with this object as its purchase
 * listener and call connect, whose setup callback runs queryAndAcknowledge. The listener overload
 * collects entries in subsStatus and delivers them through inquireresult. The productId overload
 * sets isRecover, which blocks every status report and only checks that product.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.pay.SubsStatusInquireListener;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.List;

import org.json.JSONException;

public class GoogleSubsStatusInquire implements PurchasesUpdatedListener {

    private Activity activity;
    /**
     * Starts as "[{" and grows by string concatenation; any failure replaces it with "[]".
     */
    private String subsStatus = "[{";
    private SubsStatusInquireListener _subsStatusInquireListener;
    private BillingClient mBillingClient = null;
    private boolean isError = false;
    private boolean isRecover = false;
    private String productId = "";

    /**
     * Clears both flags, so an earlier recover call or error on this instance doesn't block
     * reporting.
     */
    protected void init(Activity activity, SubsStatusInquireListener subsStatusInquireListener) {
        isError = false;
        isRecover = false;
        _subsStatusInquireListener = subsStatusInquireListener;
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        this.activity = activity;
        connect();
    }

    /**
     * No listener is stored here, but isRecover keeps every path away from inquireresult, so the
     * listener is never called.
     */
    protected void init(Activity activity, String productId) {
        isRecover = true;
        this.productId = productId;
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        this.activity = activity;
        connect();
    }

    private void connect() {
        // Establish connection to Google Play
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.i("google查询链接成功: ");
                    queryAndAcknowledge();
                } else {
                    // In status mode a failed connection still answers, with {"subsStatus":[]}.
                    if (!isRecover) {
                        subsStatus = "[]";
                        inquireresult();
                    }
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (!isRecover) {
                    subsStatus = "[]";
                    inquireresult();
                }
            }
        });
    }

    private void queryAndAcknowledge() {
        // 查询订阅订单
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchases = purchasesResult.getPurchasesList();
        if (purchases != null) {
            this.subsStatus = "[{";
            try {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase purchase = purchases.get(i);

                    // Rebuilding the Purchase from its JSON and signature can throw JSONException,
                    // which is why the loop sits inside the try.
                    Purchase subscription = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                    if (subscription.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!subscription.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(subscription.getPurchaseToken())
                                            .build();
                            acknowledgePurchase(acknowledgePurchaseParams);
                        }
                    }

                    if (!isRecover) {
                        if (!isError) {
                            // Every entry but the last ends with "},{" and the last with "}]". For
                            // example, an auto-renewing "a" followed by a non-renewing "b" gives
                            // [{"productId":"a","statusCode":"0","msg":"已订阅"},{"productId":"b","statusCode":"1"}].
                            // With an empty list the loop never runs and nothing is delivered.
                            if (i < purchases.size() - 1) {
                                if (subscription.isAutoRenewing()) {
                                    this.subsStatus += "\"productId\":\"" + subscription.getSkus().get(0) + "\",\"statusCode\":\"0\",\"msg\":\"已订阅\"},{";
                                } else {
                                    this.subsStatus += "\"productId\":\"" + subscription.getSkus().get(0) + "\",\"statusCode\":\"1\",\"msg\":\"恢复订阅\"},{";
                                }
                            } else {
                                if (subscription.isAutoRenewing()) {
                                    this.subsStatus += "\"productId\":\"" + subscription.getSkus().get(0) + "\",\"statusCode\":\"0\",\"msg\":\"已订阅\"}]";
                                } else {
                                    this.subsStatus += "\"productId\":\"" + subscription.getSkus().get(0) + "\",\"statusCode\":\"1\"}]";
                                }

                                // The result goes out only once the last entry is reached.
                                inquireresult();
                            }
                        }
                    } else {
                        // Only a purchase whose first SKU matches and that is not auto-renewing
                        // opens the page.
                        if (productId.equals(subscription.getSkus().get(0))) {
                            if (!subscription.isAutoRenewing()) {
                                // 进入恢复订阅页面
                                recoverSubs(productId);
                            }
                        }
                    }

                    FloggerPlus.i("订阅状态：%s", purchase);
                }
            } catch (JSONException e) {
                // A parse error delivers an empty list instead of the partly built text.
                if (!isRecover && !isError) {
                    isError = true;
                    this.subsStatus = "[]";
                    inquireresult();
                }
            }
        } else {
            if (!isRecover) {
                this.subsStatus = "[]";
                inquireresult();
            }
        }
    }

    /**
     * Only logs the params; no acknowledge request goes to the BillingClient here.
     */
    private void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams) {
        FloggerPlus.i("订阅状态：%s", acknowledgePurchaseParams);
    }

    private void inquireresult() {
        // Wraps the list as {"subsStatus":...}.
        String results = "{\"subsStatus\":" + this.subsStatus + "}";
        FloggerPlus.w("查询内购商品状态：" + results);
        _subsStatusInquireListener.result(results);

        Pay.isSubsStatusInquireEnd = false;
    }

    private void recoverSubs(String productId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Builds a store subscription page address from the SKU and this app's package name from
        // UserData.
        intent.setData(Uri.parse("https://play.google.com/store/account/subscriptions?sku=" + productId + "&package=" + UserData.Instance().getPackageName()));
        try {
            this.activity.startActivity(intent);
        } catch (Exception e) {
            // Errors such as ActivityNotFoundException when no app handles the view intent are
            // swallowed; fillInStackTrace does not log anything.
            e.fillInStackTrace();
        }
    }

    /**
     * The builder needs a listener, but purchase updates are ignored here.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
