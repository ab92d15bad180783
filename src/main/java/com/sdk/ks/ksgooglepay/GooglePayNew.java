/*
 * Runs one-time (inapp) Google Play purchases through static state. paysdk stores the order
 * context and builds a BillingClient. Once the client connects, queryPurchases looks up the
 * product's SkuDetails and goToGooglePay launches the billing flow. Flow results arrive at the
 * shared listener lis, which passes bought items to processPurchases. notifyGoogle then sends each
 * one to the game server for verification, and on an accepted reply reportPaySuccess reports
 * success and consumeAsync consumes the item. onResume and queryAndConsume run the same
 * verification path for purchases the store still reports as owned. Every field is static, so a
 * second paysdk call replaces the order, price and client that callbacks still pending from the
 * first one will read.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;
import android.text.TextUtils;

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
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.type.MoneyType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayNew  {
    private static Activity mActivity;
    private static BillingClient mBillingClient;
    private static SkuDetails skuDetails;
    private static String subscriptionId;
    private static String mProductId;
    private static String mOrder;
    /**
     * Default player id, replaced in paysdk by the "playerId" key of extra; optString yields an
     * empty string when that key is absent.
     */
    private static String mPlayId = "123456";
    /**
     * Default price, replaced by paysdk and sent in every pay event and in the success report.
     */
    private static String mPprice = "99";
    private static MoneyType moneyType;
    private static boolean isPay;
    private static boolean isTester;

    //监听google支付回调
    static PurchasesUpdatedListener lis = new PurchasesUpdatedListener() {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            System.out.println("reg-lis");
            FloggerPlus.i("支付回调结果：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                // Arms reportPaySuccess for this flow result. Purchases reached only through
                // onResume or queryAndConsume are verified and consumed, but they report success
                // only if this flag is still set.
                isPay = true;
                FloggerPlus.i("google支付返回");
                processPurchases(purchases);
            } else {
                FloggerPlus.i("onPurchasesUpdated:支付失败");
                // Reached on any non-OK code, including a user cancel, and also on OK with a null
                // list. It reports the order, price and product stored by the latest paysdk call.
                if (KS.mSdkControllerListener!=null)
                    KS.mSdkControllerListener.payFail("支付失败",mPprice+"",mOrder,mProductId);//支付失败
            }
        }
    };

    //支付
    public static void paysdk(final Activity activity, final String orderId, final String productId, final String price, MoneyType type, final String extra) {
        mActivity = activity;
        mProductId = productId;
        mOrder = orderId;
        mPprice = price;
        moneyType = type;
        try {
            // extra must be a JSON object string; on a JSONException the earlier mPlayId and
            // isTester values stay in place.
            JSONObject jsonObject = new JSONObject(extra);
            mPlayId = jsonObject.optString("playerId");
            isTester = jsonObject.optBoolean("is_tester");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new client is built on each call with lis as its listener, so purchase results from
        // this flow reach the shared callback. Pending purchases are enabled, so PENDING states
        // can reach processPurchases.
        mBillingClient = BillingClient.newBuilder(activity).setListener(lis).enablePendingPurchases().build();

        // 链接支付平台
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                FloggerPlus.i("Google支付连接情况：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The product lookup needs a connected client, so it runs only after setup
                    // returns OK; any other code fails the order with the debug message.
                    queryPurchases(activity, productId, orderId, price, extra);
                } else {
                    if (KS.mSdkControllerListener!=null)
                        KS.mSdkControllerListener.payFail(billingResult.getDebugMessage()+"",price+"",orderId,productId);//连接失败
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                if (KS.mSdkControllerListener!=null)
                    KS.mSdkControllerListener.payFail("google连接失败",price+"",orderId,productId);//连接失败
            }
        });
    }

    /**
     * 查询应用内商品
     */
    private static void queryPurchases(final Activity activity, final String productId, final String orderId, final String price, String extra) {
        // A null or empty productId fails before any query and reports an empty product id.
        if (TextUtils.isEmpty(productId)) {
            FloggerPlus.e("productId为空");
            if (KS.mSdkControllerListener != null)
                KS.mSdkControllerListener.payFail("productId为空", price + "", orderId, "");
            return;
        }

        final List<String> skuList = new ArrayList<>();
        skuList.add(productId);
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // "inapp" is the same value as BillingClient.SkuType.INAPP, so the lookup covers only
        // one-time products and not subscriptions.
        params.setSkusList(skuList).setType("inapp");//交易类型:inapp -- 内购商品；subs -- 订阅型商品
        mBillingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        FloggerPlus.i("Google商品查询结果：[%s][%s]", billingResult.getResponseCode(), billingResult.getDebugMessage());
                        if (billingResult == null){
                            FloggerPlus.i("Google商品查询结果", "商品列表为空");
                            KS.mSdkControllerListener.payFail("商品列表为空",price+"",orderId,productId);
                        }else{

                            int responseCode = billingResult.getResponseCode();
                            FloggerPlus.e("Google商品查询responseCode==",responseCode);


                            if (responseCode == BillingClient.BillingResponseCode.OK) {
                                FloggerPlus.e("skuDetailsList------"+skuDetailsList.size());
                                if (skuDetailsList == null) {
                                    FloggerPlus.e("商品查询失败:%s", billingResult.getDebugMessage());

                                    KS.mSdkControllerListener.payFail("商品查询失败",price+"",orderId,productId);
                                    return;
                                }

                                // Only the entry whose SKU equals productId is used; the first
                                // match launches the flow and returns, and no match falls through
                                // to the "查询商品不存在" failure.
                                for (SkuDetails details : skuDetailsList) {
                                    if (productId.equals(details.getSku())) {
                                        FloggerPlus.i("Google对应商品已查到：%s", details);
                                        // 发起支付流程
                                        subscriptionId = details.getDescription();
                                        goToGooglePay(activity, details, orderId, productId, extra, price);
                                        return;
                                    }
                                }
                                FloggerPlus.i("Google商品查询结果", "查询商品不存在");
                                KS.mSdkControllerListener.payFail("查询商品不存在",price+"",orderId,productId);
                            }else {
                                FloggerPlus.i("Google商品查询结果", "商品列表为空");
                                KS.mSdkControllerListener.payFail("查询商品不存在",price+"",orderId,productId);
                            }
                        }

                    }
                });
    }

    /**
     * 发起支付流程
     *
     * @param activity
     * @param details
     * @param orderId
     * @param productId
     * @param extra
     * @param price
     */
    private static void goToGooglePay(Activity activity, SkuDetails details, String orderId, String productId, String extra, String price) {
        String playerId = "";
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // The account id sent to Play is "playerId|orderId" taken from extra, e.g.
            // {"playerId":"p1","orderId":"o9"} gives "p1|o9". Missing keys give empty parts, so
            // the result is "|", and on a parse failure it stays empty.
            playerId = jsonObject.optString("playerId")+"|"+jsonObject.optString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FloggerPlus.e("playId："+playerId);

        if (!"".equals(LocalTools.getLocalDataStr("orderId")))
        {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setObfuscatedAccountId(playerId)
                    .setObfuscatedProfileId(LocalTools.getLocalDataStr("orderId"))
                    .setSkuDetails(details)
                    .build();
            // Pay event sent before launch, keyed by "orderId_playerId" with the amount and money
            // type from paysdk.
            SDKController.Instance().appsFlyer_adjustPayEvent("62tc86",mPprice,moneyType,orderId+"_"+playerId,mPlayId);//谷歌发起订单
            // The returned code only says whether the purchase screen opened; the purchase outcome
            // arrives later at lis.
            BillingResult response = mBillingClient.launchBillingFlow(activity, flowParams);
            if (response.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                FloggerPlus.e("launchBillingFlow--success");

            } else {
                KS.mSdkControllerListener.payFail("launchBillingFlow:"+response.getDebugMessage(),price+"",orderId,productId);
            }
        }
        else{
            KS.mSdkControllerListener.payFail("订单号为空", price + "", orderId, productId);
        }
    }

    /**
     * google支付回调
     *
     * @param purchases
     */
    private static void processPurchases(List<Purchase> purchases) {
        // Only PURCHASED items go on to verification. PENDING and UNSPECIFIED ones are left alone,
        // so they stay owned and come back on a later queryAndConsume.
        for (Purchase purchase : purchases) {
            switch (purchase.getPurchaseState()) {
                case Purchase.PurchaseState.PURCHASED: {
                    FloggerPlus.e("--------1");
                    notifyGoogle(purchase);

                    break;
                }
                case Purchase.PurchaseState.PENDING:
                case Purchase.PurchaseState.UNSPECIFIED_STATE: {
                    // 处于初始状态或者待处理状态，不发放商品
                    break;
                }
            }
        }
    }

    /**
     * 验证订单数据正确性
     *
     * @param purchase
     */
    private static void notifyGoogle(Purchase purchase) {
        // Builds the body of a JSON object without its outer braces, which reportPaySuccess adds.
        // Every value is quoted, including the time, state and boolean, and only the first SKU is
        // used. "order" is the profile id attached at launch.
        String returnStr = "\"orderId\":\"" + purchase.getOrderId() + "\",\"packageName\":\"" + purchase.getPackageName() + "\",\"productId\":\"" + purchase.getSkus().get(0) + "\","
                + "\"purchaseTime\":\"" + purchase.getPurchaseTime() + "\",\"purchaseState\":\"" + purchase.getPurchaseState() + "\",\"purchaseToken\":\"" + purchase.getPurchaseToken() + "\","
                + "\"acknowledged\":\"" + purchase.isAcknowledged() + "\",\"price\":\"" + mPprice + "\",\"order\":\"" + purchase.getAccountIdentifiers().getObfuscatedProfileId() + "\",\"purchaseType\":\"inapp\",\"subscriptionId\":\"\"";

       // Event keyed by the Play order id and the locally stored order id, joined with "_".
       SDKController.Instance().appsFlyer_adjustPayEvent("r0xd2t", mPprice, moneyType, purchase.getOrderId() + "_"+LocalTools.getLocalDataStr("orderId"), mPlayId);//谷歌收到订单回调
        FloggerPlus.i("Google支付验证前：%s", returnStr);
        // Sends the app, game, channel, package, first SKU, purchase token, locally stored order
        // id and subscriptionId to the server. The reply's integer "code" decides what follows.
        ApiClient.getInstance(mActivity).notifyGoogle(UserData.Instance().getAppId(), UserData.Instance().getGameID(),
                UserData.Instance().getChannel(), Utils.getPackageName(mActivity), (String) purchase.getSkus().get(0), purchase.getPurchaseToken(), LocalTools.getLocalDataStr("orderId"), subscriptionId,"inapp",
                new ApiCallBack<BasePostResponse>() {
                    @Override
                    public void onFinish(String result) {
                        FloggerPlus.i("Google支付验证结果：%s", result);
                        try {
                            JSONObject jobject = new JSONObject(result);
                            int code = jobject.getInt("code");
                            String msg = jobject.getString("msg");
                            // Code 0 means the server accepted the purchase. The client reports
                            // success, consumes the item and clears the stored order id, so the
                            // next goToGooglePay needs a new one.
                            if (code == 0) {
                                reportPaySuccess(returnStr);
                                consumeAsync(purchase);
                                LocalTools.setLocalDataStr("orderId", "");//清空订单号
                                SDKController.Instance().appsFlyer_adjustPayEvent("gxtw5t", mPprice, moneyType, purchase.getOrderId()+"-pb_"+msg, mPlayId);//服务端验证成功

                            } else if (code == 1) {
                                //订单已发货
                                reportPaySuccess(returnStr);
                                // For code 1 the purchase is still reported and consumed, but the
                                // stored order id is kept.
                                consumeAsync(purchase);
                            } else {
                                // Any other code triggers one retry that uses the profile id
                                // carried by the purchase instead of the stored order id. Only 0
                                // or 1 then completes the purchase; otherwise it stays unconsumed
                                // until a later query.
                                ApiClient.getInstance(mActivity).notifyGoogle(UserData.Instance().getAppId(), UserData.Instance().getGameID(),
                                        UserData.Instance().getChannel(), Utils.getPackageName(mActivity), (String) purchase.getSkus().get(0), purchase.getPurchaseToken(), purchase.getAccountIdentifiers().getObfuscatedProfileId(), subscriptionId,"inapp",
                                        new ApiCallBack<BasePostResponse>() {
                                            @Override
                                            public void onFinish(String result) {
                                                FloggerPlus.i("Google支付验证结果：%s", result);
                                                try {
                                                    JSONObject jobject = new JSONObject(result);
                                                    int code = jobject.getInt("code");
                                                    if (code == 0 || code == 1) {
                                                        reportPaySuccess(returnStr);
                                                        consumeAsync(purchase);
                                                    }
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On an unparsable reply, five verification calls are sent at once
                            // without waiting for each other. Any call answered with 0 or 1
                            // consumes the purchase, while isPay lets only the first of them
                            // report success. The return below ends only that one callback.
                            for (int i = 0; i < 5; i++) {
                                ApiClient.getInstance(mActivity).notifyGoogle(UserData.Instance().getAppId(), UserData.Instance().getGameID(),
                                        UserData.Instance().getChannel(), Utils.getPackageName(mActivity), (String) purchase.getSkus().get(0), purchase.getPurchaseToken(), purchase.getAccountIdentifiers().getObfuscatedProfileId(), subscriptionId,"inapp",
                                        new ApiCallBack<BasePostResponse>() {
                                            @Override
                                            public void onFinish(String result) {
                                                FloggerPlus.i("Google支付验证结果：%s", result);
                                                try {
                                                    JSONObject jobject = new JSONObject(result);
                                                    int code = jobject.getInt("code");
                                                    if (code == 0 || code == 1) {
                                                        reportPaySuccess(returnStr);
                                                        consumeAsync(purchase);
                                                        return;
                                                    }
                                                } catch (JSONException e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        });
                            }
                        }
                    }
                });
    }

    private static void reportPaySuccess(String returnStr) {
        // The first call after lis arms isPay reports success and clears the flag, so further
        // calls for the same flow do nothing.
        if (isPay) {
            // The order, price and product come from the latest paysdk call, and the purchase
            // details are sent as a JSON object string.
            KS.mSdkControllerListener.paySuccess("Success",mPprice,mOrder,mProductId,"{"+returnStr+"}");
            isPay = false;
        }
    }

    /**
     * 消耗商品
     *
     * @param purchase
     */
    private static void consumeAsync(Purchase purchase) {
        // Consuming by token removes the item from the owned list, so the same product can be
        // bought again and won't be returned by later queries.
        ConsumeParams param = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        ConsumeResponseListener listener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    FloggerPlus.e("消费已被确认-----" + purchaseToken);
                    // The event fires only on OK. A failed consume is not reported, so the item
                    // stays owned and is verified again on the next query.
                    SDKController.Instance().appsFlyer_adjustPayEvent("9mphas", mPprice, moneyType, purchase.getOrderId() + "-pc_"+LocalTools.getLocalDataStr("orderId"), mPlayId);
                }
            }
        };
        // Uses whatever client mBillingClient holds at this point, which is a newer one if paysdk
        // has run again since the purchase.
        mBillingClient.consumeAsync(param, listener);
    }


    //获取未消费的绑定支付
    public static void onResume(final Activity activity) {
        mActivity = activity;
        // A client is built and connected only when none exists. An existing client is queried at
        // once, without checking that it is connected.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(lis).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    // Runs whatever the setup code is. mBillingClient is already set by then, so
                    // queryAndConsume queries right away.
                    queryAndConsume(activity);
                }
            });
        } else {
            queryAndConsume(activity);
        }
    }

    /**
     * 查询绑定支付
     */
    public static void queryAndConsume(final Activity activity) {
        FloggerPlus.i("查询待消费的商品");
        // Same lazy build as in onResume, for calls made before any client exists.
        if (mBillingClient == null) {
            mBillingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(lis).build();
            mBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingServiceDisconnected() {

                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {


                    // The response code isn't checked, and the returned list goes straight to
                    // processPurchases.
                    mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            processPurchases(list);
                        }

                    });
                }
            });
        } else {

            mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                    FloggerPlus.i("ConnectionState---->"+list.size());
                    processPurchases(list);
                }
            });

        }
    }


}
