/*
 * Bridges the SDK's payment calls to the Google Play Billing client. pay converts the amount,
 * records the SKU type on KS, starts a billing connection that queries and consumes outstanding
 * purchases once setup succeeds, and asks CreateOrder for a server order whose success callback
 * hands the order id, price and a playerId|orderId string to GooglePay. The billing client and the
 * GooglePay, subscription-inquiry and make-order helpers are static, so every Pay instance shares
 * them, as do the two once-only flags; PayNew reads and sets the same inquire flag. makeOrder
 * replays locally saved purchase records to the server and reports matches as JSON.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.sdk.ks.kssdk.KS;
import com.sdk.ks.kssdk.base.api.response.BasePostResponse;
import com.sdk.ks.kssdk.base.listenenrs.IOrder;
import com.sdk.ks.kssdk.base.listenenrs.OrderListener;
import com.sdk.ks.kssdk.base.pay.CreateOrder;
import com.sdk.ks.kssdk.base.pay.PayParams;
import com.sdk.ks.kssdk.os.api.ApiClient;
import com.sdk.ks.kssdk.os.listeners.ApiCallBack;
import com.sdk.ks.kssdk.tools.Utils;
import com.sdk.ks.sdktools.configs.PayConfigs;
import com.sdk.ks.sdktools.data.UserData;
import com.sdk.ks.sdktools.listeners.pay.ConsumeAsyncListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.listeners.pay.MakeOrderListener;
import com.sdk.ks.sdktools.listeners.pay.PayListener;
import com.sdk.ks.sdktools.listeners.pay.SubsStatusInquireListener;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.tools.LocalTools;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay implements PayListener {
    /**
     * Shared by all instances; built once on the first pay call with the listener lis and reused
     * by later calls.
     */
    static BillingClient billingClient;
    private Activity activity;
    private String productId;
    /**
     * Amount in the smallest unit: cents for dollars, otherwise the integer parsed from money;
     * reused in the orderFail report and passed to GooglePay.
     */
    private int price;
    /**
     * Set true before the first subscription inquiry and never reset in this class, so later calls
     * skip the work; onResume can still start it when a listener is stored and the flag is false.
     */
    protected static boolean isSubsStatusInquireEnd = false;
    protected static boolean isInquireEnd = false;
    private static GooglePay googlePay;
    private SubsStatusInquireListener m_subsStatusInquireListener;
    private static GoogleSubsStatusInquire googleSubsStatusInquire;
    private static GoogleMakeOrder googleMakeOrder;

    private String name = "google";//支付方式名称
    private PayConfigs payConfigs = null;//支付初始化配置数据

    @Override
    public void pay(Activity activity, String productId, PayType purchaseType, String money, MoneyType moneyType, String callBackUrl, String extra) {
        if (activity.isFinishing()) {
            return;
        }
        if (moneyType == MoneyType.美元) {
            //美元记录单位分
            double priceDouble = Double.parseDouble(money);
            // Rounding matters: "0.29" times 100 is 28.999999999999996, which a plain int cast
            // would cut to 28, while Math.round gives 29.
            price = (int) Math.round(priceDouble * 100);
        } else {
            // Non-dollar amounts must already be whole numbers; a string such as "1.5" makes
            // parseInt throw NumberFormatException.
            price = Integer.parseInt(money);
        }
        this.activity = activity;
        this.productId = productId;
        // Other PayType values leave KS.purchaseType as an earlier call set it.
        switch (purchaseType) {
            case INAPP:
                KS.purchaseType = BillingClient.SkuType.INAPP;
                break;
            case SUBS:
                KS.purchaseType = BillingClient.SkuType.SUBS;
                break;
            default:
                break;
        }
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(activity).setListener(lis).enablePendingPurchases().build();
        }
        // Each pay call starts a new connection attempt, and the order request below is issued
        // straight after it without waiting for setup to finish.
        connectService();
        // orderListener reads the activity, productId and price fields, so they must be assigned
        // before this call.
        CreateOrder.Instance().init(productId, price, activity, orderListener, callBackUrl, extra);
        FloggerPlus.i("支付：11111");
    }

    private void connectService() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                billingResult.getDebugMessage();
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (googlePay == null) {
                        googlePay = new GooglePay();
                    }
                    // On setup success existing purchases are queried and consumed through the
                    // shared GooglePay helper, using the activity stored by the latest pay call.
                    googlePay.queryAndConsume(activity);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnects straight away whenever the service drops, with the same setup
                // handling.
                connectService();
            }
        });
    }

    /**
     * Registered on the billing client; it only prints a marker and ignores the result and the
     * purchase list.
     */
    PurchasesUpdatedListener lis = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
            System.out.println("reg-lis");
        }
    };


    @Override
    public void inquire(Activity activity, String inapp, String subs, InquireLisener inquireLisener) {
        if (payConfigs == null) {
            payConfigs = SDKController.Instance().getPayConfigs(name);
        }
        // Only the first inquire call does the query, provided neither Pay nor PayNew has set the
        // flag; later calls return without calling the listener.
        if (!isInquireEnd) {
            isInquireEnd = true;
            GoogleInquire googleInquire = new GoogleInquire();
            // Local configs supply the SKU ids; otherwise the comma-separated arguments are split,
            // e.g. "a,b" becomes [a, b], and null or empty strings give empty lists.
            if (payConfigs.isLocal) {
                googleInquire.init(activity, payConfigs.subsID, payConfigs.inappID, inquireLisener);
            } else {
                List<String> skuSubsList = new ArrayList<>();
                if (subs != null && !subs.equals("")) {
                    skuSubsList.addAll(Arrays.asList(subs.split(",")));
                }
                List<String> skuInappList = new ArrayList<>();
                if (inapp != null && !inapp.equals("")) {
                    skuInappList.addAll(Arrays.asList(inapp.split(",")));
                }
                FloggerPlus.w("inappList : " + skuInappList);
                FloggerPlus.w("subsList : " + skuSubsList);
                googleInquire.init(activity, skuSubsList, skuInappList, inquireLisener);
            }
        }

    }

    @Override
    public void subsStatusInquire(Activity activity, SubsStatusInquireListener subsStatusInquireListener) {
        // The listener is kept even when the inquiry is skipped, so onResume can reuse it.
        this.m_subsStatusInquireListener = subsStatusInquireListener;
        if (!isSubsStatusInquireEnd) {
            isSubsStatusInquireEnd = true;
            if (googleSubsStatusInquire == null) {
                googleSubsStatusInquire = new GoogleSubsStatusInquire();
            }
            googleSubsStatusInquire.init(activity, subsStatusInquireListener);
        }
    }

    @Override
    public void recoverSubs(Activity activity, String productId) {
        if (googleSubsStatusInquire == null) {
            googleSubsStatusInquire = new GoogleSubsStatusInquire();
        }
        googleSubsStatusInquire.init(activity, productId);
    }

    @Override
    public void consumeAsyncByCP(Activity activity, String purchaseToken, ConsumeAsyncListener listener) {
        if (googlePay == null) {
            googlePay = new GooglePay();
        }
        googlePay.consumeAsyncByCP(activity, purchaseToken, listener);
    }

    @Override
    public void onResume(Activity activity) {
        if (m_subsStatusInquireListener != null && !isSubsStatusInquireEnd) {
            isSubsStatusInquireEnd = true;
            if (googleSubsStatusInquire == null) {
                googleSubsStatusInquire = new GoogleSubsStatusInquire();
            }
            googleSubsStatusInquire.init(activity, m_subsStatusInquireListener);
        }
        if (googlePay == null) {
            googlePay = new GooglePay();
        }
        // Purchases are only rechecked on resume once KS reports a successful init.
        if (KS.initSuc) {
            googlePay.onResume(activity);
        }
    }

    private OrderListener orderListener = new OrderListener() {
        @Override
        public void orderFail(String msg) {
            // Reports the converted amount, e.g. 99 for a 0.99 dollar payment.
            KS.mSdkControllerListener.payFail(msg, price + "", "", productId);
        }

        @Override
        public void orderSuccess(IOrder iOrder, PayParams payParams) {
            if (googlePay == null) {
                googlePay = new GooglePay();
            }
            String uid = "";
            try {
                FloggerPlus.w("params----- : " + payParams.getExtension());
                JSONObject jsonObject = new JSONObject(payParams.getExtension());
                // Builds "playerId|orderId" from the extension JSON; missing keys become empty
                // strings, and if the extension is not valid JSON uid stays empty.
                uid = jsonObject.optString("playerId")+"|"+jsonObject.optString("orderId");
                FloggerPlus.w("uid----- : " + uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            googlePay.init(activity, uid, productId, KS.purchaseType, iOrder.getOrder_id(), price);
        }
    };


    @Override
    public void makeOrder(Activity activity, MakeOrderListener listener) {
        // Each saved entry is sent separately, so the listener may receive one result per stored
        // entry.
        Map<String, ?> m_localData = LocalTools.getAll();
        if (googleMakeOrder == null) {
            googleMakeOrder = new GoogleMakeOrder();
        }
        googleMakeOrder.init(activity);
        if (m_localData.size() > 0) {
            Iterator iterator = m_localData.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String valuestr = entry.getValue() + "";
                // 本地保存的数据不带外层大括号
                valuestr = "{" + valuestr + "}";
                try {
                    JSONObject jsonObject = new JSONObject(valuestr);
                    String purchaseToken = jsonObject.getString("purchaseToken");
                    String order = jsonObject.getString("order");
                    String mSkuType = jsonObject.getString("subscriptionId");
                    String mSkuId = jsonObject.getString("productId");
                    // The server's msg is used as a local storage key: on code 0 with a record
                    // under that key, the record is returned as {"json":[{...}]} and then removed
                    // so it is not reported twice; any other outcome returns {"json":[]}.
                    ApiClient.getInstance(activity).notifyGoogle(UserData.Instance().getAppId(), UserData.Instance().getGameID(), UserData.Instance().getChannel(),
                            Utils.getPackageName(activity), mSkuId, purchaseToken, order, mSkuType, "inapp", new ApiCallBack<BasePostResponse>() {
                                @Override
                                public void onFinish(String str) {
                                    try {
                                        JSONObject resultjson = new JSONObject(str);
                                        int code = resultjson.getInt("code");
                                        String msg = resultjson.getString("msg");
                                        if (code == 0) {
                                            if (LocalTools.isKey(msg)) {
                                                String valuestr = LocalTools.getLocalDataStr(msg);
                                                valuestr = "{" + valuestr + "}";
                                                String data = "{\"json\":[" + valuestr + "]}";
                                                listener.result(data);
                                                LocalTools.remove(msg);
                                            } else {
                                                listener.result("{\"json\":[]}");
                                            }
                                        } else {
                                            listener.result("{\"json\":[]}");
                                        }
                                    } catch (Exception e) {
                                        listener.result("{\"json\":[]}");
                                    }


                                }
                            });

                } catch (Exception e) {
                    listener.result("{\"json\":[]}");
                }
            }
        } else {
            // With no saved records the listener gets an empty list at once.
            listener.result("{\"json\":[]}");
        }

    }

    @Override
    public void queryPurchases(Activity activity) {
        if (googlePay == null) {
            googlePay = new GooglePay();
        }
        // Unlike onResume, this runs the resume check without requiring KS.initSuc.
        googlePay.onResume(activity);
    }

}
