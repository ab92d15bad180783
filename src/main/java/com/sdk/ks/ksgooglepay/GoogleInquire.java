/*
 * Fetches Google Play Billing product details for a list of subscription ids and a list of in-app
 * ids, and reports both together as one JSON string to an InquireLisener. init builds a
 * BillingClient and starts the connection. Once setup succeeds, existing purchases are scanned and
 * then the two SKU detail queries run asynchronously. Every query path, including failure and
 * empty-list paths, sets its isSubs or isInapp flag and its string before calling inquireresult,
 * which delivers only when both flags are set. A failed setup or a disconnection completes both
 * sides with empty lists at once.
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
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.log.FloggerPlus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoogleInquire implements PurchasesUpdatedListener {
    private BillingClient mBillingClient = null;
    private InquireLisener m_inquireLisener = null;
    /**
     * Completion flags for the two queries; inquireresult waits until both are true.
     */
    private boolean isInapp = false;
    private boolean isSubs = false;
    /**
     * Every path that sets the matching flag also rewrites this string, so the initial "[{" is
     * never emitted on its own and serves only as the builder prefix.
     */
    private String strSUBS = "[{";
    private String strINAPP = "[{";

    /**
     * The flags are reset so that a repeated init waits for both new queries. The strings are not
     * reset here, but every completing path rewrites them.
     */
    protected void init(Activity activity, List<String> subProductIdList, List<String> inapProductIdList, InquireLisener inquireLisener) {
        mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();
        m_inquireLisener = inquireLisener;
        isInapp = false;
        isSubs = false;
        connect(subProductIdList,inapProductIdList);
    }

    private void connect(final List<String> subsProductIdList, final List<String> inappProductIdList) {
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Existing purchases are scanned before the detail queries are issued, and the two
                // queries may then finish in either order.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.i("google查询链接成功 ");
                    queryAndAcknowledge();
                    queryAndConsume();
                    queryPurchasesSUBS(subsProductIdList);
                    queryPurchasesINAPP(inappProductIdList);
                } else {
                    // A failed setup marks both queries as done with empty arrays, so the listener
                    // still receives {"inappList":[],"subsList":[]}.
                    isInapp = true;
                    isSubs = true;
                    strINAPP = "[]";
                    strSUBS = "[]";
                    inquireresult();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // This can run after a result was already delivered. Because it sets both flags,
                // it delivers the empty-list result again.
                isInapp = true;
                isSubs = true;
                strINAPP = "[]";
                strSUBS = "[]";
                inquireresult();
            }
        });
    }

    /**
     * 订阅商品查询
     */
    private void queryAndAcknowledge() {
        // queryPurchases returns the cached subscription purchases synchronously, and a null list
        // skips the scan.
        Purchase.PurchasesResult purchasesResult = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
        List<Purchase> purchasesList = purchasesResult.getPurchasesList();
        if (purchasesList != null) {

            try {
                for (Purchase purchase : purchasesList) {
                    // Each purchase is rebuilt from its original JSON and signature. Because the
                    // catch wraps the whole loop, a JSONException ends the scan for the remaining
                    // purchases.
                    Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                    // Only purchased subscriptions that are not yet acknowledged get
                    // acknowledgement params, which are passed to acknowledgePurchase for logging.
                    if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase1.isAcknowledged()) {
                            AcknowledgePurchaseParams acknowledgePurchaseParams =
                                    AcknowledgePurchaseParams.newBuilder()
                                            .setPurchaseToken(purchase1.getPurchaseToken())
                                            .build();
                            acknowledgePurchase(acknowledgePurchaseParams);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    private void queryAndConsume() {
        Purchase.PurchasesResult result = mBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
        List<Purchase> purchasesList = result.getPurchasesList();
        if (purchasesList != null) {
            try {
                for (Purchase purchase : purchasesList) {
                    Purchase purchase1 = new Purchase(purchase.getOriginalJson(), purchase.getSignature());
                    // In-app purchases in PURCHASED state that are not acknowledged get consume
                    // params built from their token.
                    if (purchase1.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        if (!purchase1.isAcknowledged()) {
                            ConsumeParams consumeParams =
                                    ConsumeParams.newBuilder()
                                            .setPurchaseToken(purchase1.getPurchaseToken())
                                            .build();
                            consumeAsync(consumeParams);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void consumeAsync(ConsumeParams consumeParams) {
    }


    /**
     * 订阅商品查询
     */
    private void queryPurchasesSUBS(List<String> subsProductIdList) {
        String skuType = BillingClient.SkuType.SUBS;
        List<String> skuList = new ArrayList<>();
        // A null or empty id list skips the network query and completes the subscription side with
        // "[]".
        if (subsProductIdList != null && subsProductIdList.size() > 0) {
            for (String commodityId : subsProductIdList) {
                skuList.add(commodityId);
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(skuType);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // 检查billingResult
                            // 处理skuDetailsList
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                FloggerPlus.e("商品查询失败订阅:%s", billingResult.getDebugMessage());
                                isSubs = true;
                                strSUBS = "[]";
                                inquireresult();
                            } else {
                                // An OK response with no details still completes this side, as an
                                // empty array.
                                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                    FloggerPlus.i("Google商品查询详情：%s", skuDetailsList);
                                    int skuCount = 0;
                                    strSUBS = "[{";
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        // Each entry but the last closes with "},{" and the last
                                        // closes with "}]". For example, SKUs a and b priced $1
                                        // and $2 give
                                        // [{"productId":"a","price":"$1"},{"productId":"b","price":"$2"}].
                                        if(skuCount < skuDetailsList.size() - 1) {
                                            strSUBS = strSUBS+"\"productId\":\"" + skuDetails.getSku()+"\",\"price\":\"" + skuDetails.getPrice() + "\"},{";
                                        }else{
                                            strSUBS = strSUBS+"\"productId\":\"" + skuDetails.getSku()+"\",\"price\":\"" + skuDetails.getPrice() + "\"}]";
                                        }
                                        skuCount +=1;
                                    }
                                    isSubs = true;
                                    inquireresult();
                                }else{
                                    isSubs = true;
                                    strSUBS = "[]";
                                    inquireresult();
                                }
                            }
                        }
                    });
        }else{
            isSubs = true;
            strSUBS = "[]";
            inquireresult();
        }
    }


    /**
     * 内购商品查询
     */
    private void queryPurchasesINAPP(List<String> inapProductIdList) {
        String skuType = BillingClient.SkuType.INAPP;
        List<String> skuList = new ArrayList<>();
        // Follows the same rules as the subscription query, applied to in-app ids and writing
        // strINAPP and isInapp.
        if (inapProductIdList != null && inapProductIdList.size() > 0) {
            for (String commodityId : inapProductIdList) {
                skuList.add(commodityId);
            }
            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            params.setSkusList(skuList).setType(skuType);
            mBillingClient.querySkuDetailsAsync(params.build(),
                    new SkuDetailsResponseListener() {
                        @Override
                        public void onSkuDetailsResponse(BillingResult billingResult,
                                                         List<SkuDetails> skuDetailsList) {
                            // 检查billingResult
                            // 处理skuDetailsList
                            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                                FloggerPlus.e("商品查询失败:%s", billingResult.getDebugMessage());
                                strINAPP = "[]";
                                isInapp = true;
                                inquireresult();
                            } else {
                                if (skuDetailsList != null && !skuDetailsList.isEmpty()) {
                                    FloggerPlus.i("Google商品查询详情内购：%s", skuDetailsList);
                                    int skuCount = 0;
                                    strINAPP = "[{";
                                    for (SkuDetails skuDetails : skuDetailsList) {
                                        // Uses the same separator rule as the subscription list:
                                        // "},{" between entries and "}]" after the last, so a
                                        // single SKU gives one object closed by "}]".
                                        if(skuCount < skuDetailsList.size() - 1) {
                                            strINAPP = strINAPP+"\"productId\":\"" + skuDetails.getSku()+"\",\"price\":\"" + skuDetails.getPrice() + "\"},{";
                                        }else{
                                            strINAPP = strINAPP+"\"productId\":\"" + skuDetails.getSku()+"\",\"price\":\"" + skuDetails.getPrice() + "\"}]";
                                        }
                                        skuCount +=1;
                                    }
                                    isInapp = true;
                                    inquireresult();
                                }else{
                                    strINAPP = "[]";
                                    isInapp = true;
                                    inquireresult();
                                }
                            }
                        }
                    });
        }else{
            strINAPP = "[]";
            isInapp = true;
            inquireresult();
        }
    }

    private void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams) {
        FloggerPlus.i("查询状态：%s", acknowledgePurchaseParams);
    }

    /**
     * Emits {"inappList":...,"subsList":...} only once both sides are done, so the first side to
     * finish returns without effect. The flags stay set after delivery. Each delivery also sets
     * the shared Pay.isInquireEnd to false.
     */
    private void inquireresult(){
        if(isInapp && isSubs){
            String result = "{\"inappList\":"+strINAPP+",\"subsList\":"+strSUBS+"}";
            FloggerPlus.w("查询结果："+result);
            m_inquireLisener.result(result);
            Pay.isInquireEnd = false;
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

    }
}
