/*
 * Runs one Google Play Billing purchase for the SDK and reports the outcome through
 * KS.mSdkControllerListener as payFail or paySuccess. init builds a BillingClient that uses this
 * object as its purchase listener, then connects; once connected it scans subscriptions, looks up
 * the requested product's SKU details and launches the billing flow. Finished purchases arrive in
 * onPurchasesUpdated, or from onResume through queryAndConsume, and pass through processPurchases
 * to notifyGoogle. notifyGoogle sends the purchase token to the game server through ApiClient and
 * consumes the item when the server answers code 0 or 1. The fields price, order, productId,
 * subscriptionId and info are shared state: init and the query callbacks fill them, and later
 * callbacks read them, so init has to run before a purchase can be reported with the right values.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.tools.Utils;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.pay.ConsumeAsyncListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.tools.LocalTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePay implements PurchasesUpdatedListener {

    /**
     * The activity that launches the billing flow and is handed to ApiClient; onResume replaces it
     * with the resumed activity.
     */
    private Activity mContext;
    private BillingClient mBillingClient = null;
    /**
     * Set by the SKU query callback to the entry whose getSku() equals productId, and then passed
     * to pay.
     */
    private SkuDetails skuDetails = null;

    private String productId;
    /**
     * Holds the SKU description once the product query succeeds and stays null before that; it is
     * sent to the server as the subscription id and is written into the payload string.
     */
    private String subscriptionId = null;
    private String playerId = null;
    private String purchaseType;
    private String order;


    /**
     * Makes onPurchasesUpdated report a failure at most once per init; init sets it back to false.
     */
    private boolean isPayFail = false;

    /**
     * Set true only in onPurchasesUpdated and cleared by reportPaySuccess. Purchases replayed from
     * onResume therefore get verified and consumed but raise no paySuccess unless a flow is still
     * waiting, and one batch produces at most one success callback.
     */
    private boolean awaitingPayResult = false;

    private int price = 0;

    /**
     * Extra data sent with paySuccess; it stays "{}" until the server returns code 0, when it
     * becomes the notifyGoogle payload wrapped in braces.
     */
    private String info = "{}";

    /**
     * Each call builds and assigns a new BillingClient. The fields are stored before connect
     * because the connection and query callbacks read price, order and productId from them.
     */
    protected void init(final Activity context, final String uid, final String mproductId,String purchaseTypenow, final String morder,final int mprice) {

        this.price = mprice;
        this.mContext = context;
        this.productId = mproductId;
        this.order = morder;
        // Only the exact string "subs" keeps subscription mode; any other value becomes INAPP. A
        // null purchaseTypenow throws NullPointerException here.
        if (purchaseTypenow.equals("subs")) {
            this.purchaseType = "subs";
        } else {
            this.purchaseType = BillingClient.SkuType.INAPP;
        }

        playerId = uid;

        mBillingClient = BillingClient.newBuilder(context)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        isPayFail = false;

        // The price goes on as text, so mprice 600 becomes "600" in every later callback.
        connect(uid, mproductId, morder, "" + this.price);

    }


    /**
     * On a good connection the subscription scan runs synchronously inside the callback before the
     * asynchronous SKU lookup starts; any other setup result is reported as payFail with the
     * library's debug message.
     */
    private void connect(final String uid, final String productId, final String order, final String price) {
        //连接到谷歌商店服务
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                FloggerPlus.i("Google支付连接情况：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    queryAndAcknowledge();
                    queryPurchases(uid, productId, order, price);

                } else {
                    KS.mSdkControllerListener.payFail("" + billingResult.getDebugMessage(), "" + price, order, productId);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A later loss of the service connection is also reported as a payment failure,
                // using the values captured when connect was called.
                KS.mSdkControllerListener.payFail("google连接失败", "" + price, order, productId);
            }

        });
    }


    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, List<Purchase> purchases) {
        FloggerPlus.i("支付回调结果：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
        // OK with a non-null list marks a result as awaited and processes every purchase. Any
        // other response code, including a user cancel, or OK with a null list goes to the
        // single-shot failure branch.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && purchases != null) {

            FloggerPlus.i("google支付返回");

            awaitingPayResult = true;
            processPurchases(purchases);

        } else {
            FloggerPlus.i("onPurchasesUpdated:支付失败");
            if (!isPayFail) {
                KS.mSdkControllerListener.payFail("支付失败", "" + price, order, productId);
                isPayFail = true;
            }
        }
    }

    public void queryAndConsume(Activity activity) {
        FloggerPlus.i("查询待消费的商品");
        FloggerPlus.i("ConnectionState---->" + mBillingClient.getConnectionState());
        // Fetches the in-app purchases the account still owns and runs each through
        // processPurchases, so a bought but unconsumed item is sent to the server again.
        mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP,
                new PurchasesResponseListener() {
                    @Override
                    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                        FloggerPlus.i("ConnectionState---->" + purchases.size());
                        processPurchases(purchases);
                    }
                });
    }


    //google play提供了一个“已提供/未提供”机制来确认购买,这里返回订阅未处理的消息，连接成功后要进行此操作
    private void queryAndAcknowledge() {
        FloggerPlus.i("查询待确认的订阅");
        //订阅商品
        List<Purchase> purchases = mBillingClient.queryPurchases(BillingClient.SkuType.SUBS).getPurchasesList();
        // The synchronous query result can carry a null list, in which case nothing is scanned.
        if (purchases != null) {
            try {
                for (Purchase purchase : purchases) {
                    // The purchase is rebuilt from its original JSON and signature, which is why
                    // JSONException is caught; a parse failure ends the scan for the remaining
                    // purchases.
                    Purchase mpurchase = new Purchase(purchase.getOriginalJson(), purchase.getSignature());

                    // 1 is Purchase.PurchaseState.PURCHASED; pending subscriptions are skipped.
                    if (mpurchase.getPurchaseState() == 1) {
                        if (!mpurchase.isAcknowledged()) {
                            acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(mpurchase.getPurchaseToken())
                                    .build());
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * 记录待确认的订阅（只输出日志，不发起确认请求）
     */
    private void acknowledgePurchase(AcknowledgePurchaseParams acknowledgePurchaseParams) {
        FloggerPlus.i("内购状态：%s", acknowledgePurchaseParams);
    }

    /**
     * 只输出日志，不发起消费请求
     */
    private void consumeAsync(ConsumeParams consumeParams) {
        // Resolved whenever a ConsumeParams argument is passed, as in handlePurchase. The
        // consumeAsync(Purchase) overload further down is the one that actually sends a consume
        // request to the BillingClient.
        FloggerPlus.i("consumeAsync 消费商品");
    }

    /**
     * Lets the caller consume a token directly and creates a client if none exists yet. The
     * listener receives the numeric response code as text on both branches, for example "0" for
     * OK.
     */
    public void consumeAsyncByCP(Activity context, final String purchaseToken, final ConsumeAsyncListener listener) {
        FloggerPlus.i("consumeAsync 消费商品");

        if (null == mBillingClient)
            mBillingClient = BillingClient.newBuilder(context)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchaseToken)
                        .build();

        ConsumeResponseListener listenerConsume = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String token) {
                FloggerPlus.i("消费结果回调：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
                FloggerPlus.i("消费结果回调Token：%s", token);
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.i("consumeAsync 消费成功");
                    listener.result("" + billingResult.getResponseCode());
                } else
                {
                    FloggerPlus.e("consumeAsync 消费失败");
                    listener.result("" + billingResult.getResponseCode());
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listenerConsume);
    }


    /**
     * Looks up the SKU details of the single product and, when it finds a match, starts the
     * billing flow. An empty product id fails right away, and the payFail call then reports an
     * empty product.
     */
    private void queryPurchases(final String uid, final String mproductId, final String order, final String price) {
        if (TextUtils.isEmpty(mproductId)) {
            FloggerPlus.e("productId为空");
            KS.mSdkControllerListener.payFail("productId为空", "" + price, order, "");
            return;
        }

        List<String> skuList = new ArrayList<>();
        skuList.add(mproductId);

        FloggerPlus.i("purchaseType:" + this.purchaseType);
        FloggerPlus.i("productId:" + mproductId);

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // The lookup always uses the INAPP type, whatever purchaseType holds.
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);


        //Google play商品查询
        mBillingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult,
                                             List<SkuDetails> skuDetailsList) {
                FloggerPlus.i("Google商品查询结果：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());

                // Logs the list size before the result code is checked; a null list is logged as
                // 0.
                FloggerPlus.e("商品查询失败:skuDetailsList------>" + (skuDetailsList == null ? 0 : skuDetailsList.size()));
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.e("商品查询失败:%s", billingResult.getDebugMessage());
                    KS.mSdkControllerListener.payFail("商品查询失败", "" + price, order, productId);
                    return;
                }

                if (skuDetailsList == null || skuDetailsList.isEmpty()) {
                    FloggerPlus.e("商品列表为空：" + billingResult.getResponseCode());
                    KS.mSdkControllerListener.payFail("商品列表为空", "" + price, order, productId);
                    return;
                }

                FloggerPlus.e("商品查询失败:skuDetailsList------>" + skuDetailsList.size());
                FloggerPlus.i("Google商品查询详情：%s", skuDetailsList);
                for (SkuDetails skuDetails : skuDetailsList) {
                    String skuPId = skuDetails.getSku();
                    // Matches against the productId field, which init set from the same argument
                    // passed in here as mproductId.
                    if (productId.equals(skuPId)) {
                        GooglePay.this.skuDetails = skuDetails;
                        break;
                    }
                }
                if (GooglePay.this.skuDetails != null) {
                    FloggerPlus.i("Google对应商品已查到：%s", GooglePay.this.skuDetails);
                    subscriptionId = GooglePay.this.skuDetails.getDescription();
                    // Here skuDetails resolves to the field that was just assigned, because the
                    // loop variable has gone out of scope.
                    pay(uid, productId, order, price, skuDetails);
                } else {
                    FloggerPlus.e("查询商品不存在");
                    KS.mSdkControllerListener.payFail("查询商品不存在", "" + price, order, productId);
                }
            }
        });
    }


    /**
     * The order string goes in the profile-id slot and the uid in the account-id slot.
     * notifyGoogle later reads the order back through getAccountIdentifiers() on the purchase.
     */
    private void pay(final String uid, final String productId, final String morder, final String price, SkuDetails skuDetails) {
        //生成支付对象
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setObfuscatedProfileId(morder)
                .setObfuscatedAccountId(uid)
                .setSkuDetails(skuDetails)
                .build();
        //主动调启支付
        BillingResult response = mBillingClient.launchBillingFlow(mContext, billingFlowParams);

        // OK only means the purchase screen opened; the purchase result itself arrives later in
        // onPurchasesUpdated. A failed launch reports the price and order fields, not the
        // parameters.
        if (response.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            FloggerPlus.e("launchBillingFlow--success");
        } else {
            String error = "launchBillingFlow:" + response.getDebugMessage();
            KS.mSdkControllerListener.payFail(error, "" + this.price, order, this.productId);
        }
    }


    //服务器验证支付：成功或已处理时消耗商品，否则保存到本地并重新验证
    private void notifyGoogle(final Purchase purchase) {
        final String orderId = purchase.getOrderId();
        final String packageName = purchase.getPackageName();
        // Uses only the first SKU of the purchase; an empty SKU list would throw here.
        final String productId = purchase.getSkus().get(0);
        final long purchaseTime = purchase.getPurchaseTime();
        final int purchaseState = purchase.getPurchaseState();
        final String purchaseToken = purchase.getPurchaseToken();
        final boolean isAcknowledged = purchase.isAcknowledged();
        // Builds JSON members without the outer braces, concatenated without escaping; for price
        // 600 the string contains "price":"600". The braces are added only when the string is
        // stored in info.
        final String str = "\"orderId\":\"" + orderId + "\",\"packageName\":\"" + packageName + "\",\"productId\":\"" + productId + "\",\"purchaseTime\":\"" + purchaseTime + "\",\"purchaseState\":\"" + purchaseState + "\",\"purchaseToken\":\"" + purchaseToken + "\",\"acknowledged\":\"" + isAcknowledged + "\",\"price\":\"" + this.price + "\",\"order\":\"" + purchase.getAccountIdentifiers().getObfuscatedProfileId() + "\",\"purchaseType\":\"" + purchaseType + "\",\"subscriptionId\":\"" + subscriptionId + "\"";

        FloggerPlus.i("Google支付验证前：%s", str);

        // The purchase type is always sent as "inapp", and the order comes from the purchase
        // itself rather than from the order field.
        ApiClient.getInstance(mContext)
                .notifyGoogle(
                        UserData.Instance().getAppId(),
                        UserData.Instance().getGameID(),
                        UserData.Instance().getChannel(),
                        Utils.getPackageName(mContext),
                        purchase.getSkus().get(0),
                        purchase.getPurchaseToken(),
                        purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                        subscriptionId,
                        "inapp",//订阅 subs
                        new ApiCallBack<BasePostResponse>() {
                            @Override
                            public void onFinish(String datas) {

                                FloggerPlus.i("Google支付验证结果：%s", datas);
                                try {
                                    JSONObject jsonObject = new JSONObject(datas);
                                    int code = jsonObject.getInt("code");
                                    // The msg value is discarded, but a reply without msg still
                                    // throws and lands in the catch block below.
                                    jsonObject.getString("msg");


                                    // Code 0 records info, consumes the item and reports success.
                                    // Code 1 only consumes. Any other code stores the payload
                                    // locally and resends the request once.
                                    if (code == 0) {
                                        info = "{"+str+"}";
                                        consumeAsync(purchase);
                                        reportPaySuccess();

                                    } else if (code == 1) {

                                        consumeAsync(purchase);
                                    } else {
                                        // Stored under the key held by the order field, meaning
                                        // the current flow's order, even when the purchase was
                                        // replayed from an earlier flow.
                                        LocalTools.setLocalDataStr(order, str);
                                        ApiClient.getInstance(mContext)
                                                .notifyGoogle(
                                                        UserData.Instance().getAppId(),
                                                        UserData.Instance().getGameID(),
                                                        UserData.Instance().getChannel(),
                                                        Utils.getPackageName(mContext),
                                                        purchase.getSkus().get(0),
                                                        purchase.getPurchaseToken(),
                                                        purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                                                        subscriptionId,
                                                        "inapp",//订阅 subs
                                                        new ApiCallBack<BasePostResponse>() {
                                                            @Override
                                                            public void onFinish(String datas) {
                                                                FloggerPlus.i("Google支付验证结果：%s", datas);
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(datas);
                                                                    int code = jsonObject.getInt("code");
                                                                    if (code == 0) {
                                                                        info = "{"+str+"}";
                                                                        consumeAsync(purchase);
                                                                        reportPaySuccess();

                                                                    } else if (code == 1) {
                                                                        consumeAsync(purchase);
                                                                    }

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                    }

                                } catch (Exception e) {
                                    // Any exception in the handler, such as unparsable JSON, a
                                    // missing code or msg, or a throw from consume or report,
                                    // sends five more requests back to back without waiting. Each
                                    // reply is handled on its own, so several code 0 replies
                                    // consume the item more than once but reportPaySuccess fires
                                    // only for the first, since it clears awaitingPayResult.
                                    for (int index = 0; index < 5; index++) {
                                        ApiClient.getInstance(mContext)
                                                .notifyGoogle(
                                                        UserData.Instance().getAppId(),
                                                        UserData.Instance().getGameID(),
                                                        UserData.Instance().getChannel(),
                                                        Utils.getPackageName(mContext),
                                                        purchase.getSkus().get(0),
                                                        purchase.getPurchaseToken(),
                                                        purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                                                        subscriptionId,
                                                        "inapp",//订阅 subs
                                                        new ApiCallBack<BasePostResponse>() {
                                                            @Override
                                                            public void onFinish(String datas) {



                                                                FloggerPlus.i("Google支付验证结果：%s", datas);
                                                                try {
                                                                    JSONObject jsonObject = new JSONObject(datas);
                                                                    int code = jsonObject.getInt("code");

                                                                    if (code == 0) {
                                                                        info = "{"+str+"}";
                                                                        consumeAsync(purchase);
                                                                        reportPaySuccess();

                                                                    } else if (code == 1) {
                                                                        consumeAsync(purchase);
                                                                    }

                                                                    return;

                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                    }

                                    // Saved at once, after the retries are sent and before any of
                                    // them has answered.
                                    LocalTools.setLocalDataStr(order, str);
                                }
                            }
                        }
                );


    }

    /**
     * Test-and-clear of awaitingPayResult, so paySuccess fires at most once per
     * onPurchasesUpdated.
     */
    private void reportPaySuccess() {
        if (awaitingPayResult) {
            awaitingPayResult = false;
            KS.mSdkControllerListener.paySuccess("Success",  "" + price, order, productId,info);
        }
    }

    private void handlePurchase(Purchase purchase) {

        FloggerPlus.i("消费的商品：%s", purchase);

        // Neither branch sends a billing request. The ConsumeParams overload of consumeAsync and
        // acknowledgePurchase only write log lines.
        if (!purchase.isAcknowledged()) {
            if (BillingClient.SkuType.INAPP.equals(this.purchaseType)) {
                FloggerPlus.i("消费为内购");
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                consumeAsync(consumeParams);

            } else {
                FloggerPlus.i("消费为订阅");
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();

                acknowledgePurchase(acknowledgePurchaseParams);
            }
        } else {
            FloggerPlus.e("消费已被确认");
        }
    }

    /**
     * Adopts the resumed activity, creates a client if none exists, and reconnects. On OK it
     * replays owned in-app purchases; disconnection is ignored here. awaitingPayResult is left as
     * it is, so a replayed purchase reports success only if a flow is still waiting.
     */
    public void onResume(final Activity activity) {

        mContext = activity;

        if (null == mBillingClient)
            mBillingClient = BillingClient.newBuilder(activity)
                    .enablePendingPurchases()
                    .setListener(this)
                    .build();

        FloggerPlus.i("onResume---->");

        //连接到谷歌商店服务
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {

                    queryAndConsume(activity);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

            }

        });
    }

    private void processPurchases(List<Purchase> purchasesList) {

        // Each PURCHASED item gets its own server request; pending purchases are skipped until
        // they appear again in a later update or query.
        for (Purchase purchase : purchasesList) {

            FloggerPlus.e("processPurchases------" + purchasesList.size());

            FloggerPlus.e("processPurchases------" + purchase.getPurchaseState());

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                FloggerPlus.e("--------1");
                notifyGoogle(purchase);
            }
        }
    }

    /**
     * Consumes the purchase through the BillingClient, which lets the same in-app product be
     * bought again. Only success is logged, and a failed consume is dropped silently.
     */
    private void consumeAsync(Purchase mpurchase) {

        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(mpurchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.e("消费已被确认-----" + purchaseToken);
                }
            }
        };
        mBillingClient.consumeAsync(consumeParams, listener);
    }

    private void notifyGoogleSecond(final Purchase purchase) {

        // These getter results are thrown away, but getSkus().get(0) still throws on an empty SKU
        // list before any request is sent.
        purchase.getOrderId();
        purchase.getPackageName();
        purchase.getSkus().get(0);
        purchase.getPurchaseTime();
        purchase.getPurchaseState();
        purchase.getPurchaseToken();
        purchase.isAcknowledged();


        ApiClient.getInstance(mContext)
                .notifyGoogle(
                        UserData.Instance().getAppId(),
                        UserData.Instance().getGameID(),
                        UserData.Instance().getChannel(),
                        Utils.getPackageName(mContext),
                        purchase.getSkus().get(0),
                        purchase.getPurchaseToken(),
                        purchase.getAccountIdentifiers().getObfuscatedProfileId(),
                        subscriptionId,
                        "inapp",//订阅 subs
                        new ApiCallBack<BasePostResponse>() {
                            @Override
                            public void onFinish(String datas) {

                                FloggerPlus.i("Google支付二次验证结果：%s", datas);
                                // Only code 0 is logged, nothing is consumed or reported, and
                                // every exception, including a missing code or msg, is swallowed.
                                try {
                                    JSONObject jsonObject = new JSONObject(datas);

                                    int code = jsonObject.getInt("code");
                                    jsonObject.getString("msg");

                                    if (code == 0) {

                                        FloggerPlus.e("消费已被确认--校验---");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                );
    }
}
