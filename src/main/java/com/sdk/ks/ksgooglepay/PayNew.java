/*
 * Handles payments through the static GooglePayNew and GetOrder helpers instead of holding a
 * billing client. pay reads player and order ids from the extra JSON, sends a tracking event,
 * starts consuming outstanding purchases, then requests a server order and, on success, stores the
 * SDK order id locally and launches the purchase. inquire mirrors Pay's and shares its static
 * once-only flag, so only one of the two classes runs the query. Several interface methods have
 * empty bodies here.
 */
package com.sdk.ks.ksgooglepay;

import android.app.Activity;

import com.sdk.ks.kssdk.KS;
import com.sdk.ks.sdktools.configs.PayConfigs;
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
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PayNew implements PayListener {
    private String orderId = "";
    private String playId;
    protected static boolean isInquireEnd = false;
    private boolean isTesterPay = false;
    private String name = "google";//支付方式名称
    private PayConfigs payConfigs = null;//支付初始化配置数据

    @Override
    public void makeOrder(Activity activity, MakeOrderListener listener) {

    }

    @Override
    public void pay(Activity activity, String productId, PayType purchaseType, String money, MoneyType moneyType, String callBackUrl, String extra) {

        try {
            // If extra is not valid JSON, playId, orderId and isTesterPay keep their previous
            // values, which on first use are null, empty and false.
            JSONObject jsonObject = new JSONObject(extra);
            playId = jsonObject.optString("playerId");
            orderId = jsonObject.optString("orderId");
            isTesterPay = jsonObject.optBoolean("is_tester");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent before an order exists, with the game's orderId; the success event below joins the
        // SDK order id and this orderId, e.g. "S1-G7".
        SDKController.Instance().appsFlyer_adjustPayEvent("2o6nos", money, moneyType, orderId, playId);
        GooglePayNew.queryAndConsume(activity);
        FloggerPlus.i("pay------111");
        GetOrder.init(activity, money, moneyType, productId, callBackUrl, extra, new GetorderCallBack() {
            @Override
            public void orderFail(String error) {
                FloggerPlus.i("orderFail------error=" + error);
                if (KS.mSdkControllerListener != null) {
                    // The failure report carries the raw money string, not a converted amount, and
                    // is skipped if no controller listener is set.
                    KS.mSdkControllerListener.payFail("getOrderFail", money, "", productId);
                }
            }

            @Override
            public void orderSuccess(String sdkorderId) {
                FloggerPlus.i("orderSuccess------orderId=" + sdkorderId);
                SDKController.Instance().appsFlyer_adjustPayEvent("xd7bn4", money, moneyType, sdkorderId + "-" + orderId, playId);
                // Stores the latest SDK order id under the key "orderId", overwriting any earlier
                // one.
                LocalTools.setLocalDataStr("orderId",sdkorderId);
                GooglePayNew.paysdk(activity, sdkorderId, productId, money, moneyType, extra);
            }
        });
    }

    @Override
    public void consumeAsyncByCP(Activity context, String purchaseToken, ConsumeAsyncListener listener) {

    }

    @Override
    public void inquire(Activity activity, String inapp, String subs, InquireLisener inquireLisener) {
        if (payConfigs == null) {
            payConfigs = SDKController.Instance().getPayConfigs(name);
        }
        // 与 Pay 共用查询标记
        if (!Pay.isInquireEnd) {
            // Setting Pay's flag here also makes a later Pay.inquire skip its query.
            Pay.isInquireEnd = true;
            GoogleInquire googleInquire = new GoogleInquire();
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
    public void subsStatusInquire(Activity activity, SubsStatusInquireListener listener) {

    }

    @Override
    public void recoverSubs(Activity activity, String productId) {

    }

    @Override
    public void onResume(Activity activity) {
        // Delegates straight to GooglePayNew, without the init or subscription checks Pay
        // performs.
        GooglePayNew.onResume(activity);
    }

    @Override
    public void queryPurchases(Activity activity) {
        // Same call pay makes before ordering, so outstanding purchases are consumed on demand
        // too.
        GooglePayNew.queryAndConsume(activity);
    }
}
