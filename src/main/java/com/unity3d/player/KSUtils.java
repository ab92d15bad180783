package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.listeners.pay.InquireLisener;
import com.sdk.ks.sdktools.sdk.SDKController;
import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.json.JSONObject;

/**
 * The game's glue to the SDK: NativeMessageDispatcher calls it, and every SDK result goes back to
 * the game as a "KSActionCallback" message whose JSON "action" code says what it is.
 */
public class KSUtils {
    private static final String TAG = "KSUtils";
    static final String KSActionCallback = "KSActionCallback";

    static final int KS_INIT_SUCCESS = 11000;
    static final int KS_INIT_FAIL = 11001;
    static final int KS_LOGIN_SUCCESS = 11002;
    static final int KS_LOGIN_FAIL = 11003;
    static final int KS_ACTIVE_SUCCESS = 11004;
    static final int KS_PAY_SUCCESS = 12000;
    static final int KS_PAY_FAIL = 12001;
    static final int KS_QUERY_PRODUCT_RESULT = 15000;

    /**
     * The signed-in player's id, sent as cpUserId with every event ReportEvent reports (null before
     * sign-in, which the statistics plug-in sends as "0000").
     */
    private static String userId;

    /**
     * Starts the SDK. Once init succeeds the player is logged in.
     */
    public static void Init(final Activity activity) {
        SDKController.Instance().appsFlyer_init(activity, new SDKControllerListener() {
            @Override
            public void initSuccess(String result, boolean isSuccess) {
                send(KS_INIT_SUCCESS, "result", result, "isSuccess", isSuccess);
                SDKController.Instance().appsFlyer_login(activity);
            }

            @Override
            public void initFail(String result, boolean isSuccess) {
                send(KS_INIT_FAIL, "result", result, "isSuccess", isSuccess);
            }

            @Override
            public void loginSuccess(String result) {
                send(KS_LOGIN_SUCCESS, "result", result);
            }

            @Override
            public void loginFail(String result) {
                send(KS_LOGIN_FAIL, "result", result);
            }

            @Override
            public void paySuccess(String msg, String price, String orderId, String productId, String data) {
                send(KS_PAY_SUCCESS, "msg", msg, "price", price, "orderId", orderId, "productId", productId, "data", data);
            }

            @Override
            public void payFail(String msg, String price, String orderId, String productId) {
                send(KS_PAY_FAIL, "msg", msg, "price", price, "orderId", orderId, "productId", productId);
            }

            @Override
            public void activesuc(boolean isDialog) {
                send(KS_ACTIVE_SUCCESS, "isDialog", isDialog);
            }
        });
    }

    public static void Pay(String productId, PayType purchaseType, String price, MoneyType moneyType, String callbackUrl, String extra) {
        SDKController.Instance().appsFlyer_pay(NativeMessageDispatcher.mActivity, productId, purchaseType, price, moneyType, callbackUrl, extra);
    }

    public static void SetUserId(String playerId) {
        userId = playerId;
    }

    public static void ReportEvent(String event) {
        SDKController.Instance().appsFlyer_adjustEvent(event, userId);
    }

    /**
     * Queries the store for the comma-separated in-app and subscription product ids; the result
     * ({"inappList":[...],"subsList":[...]}) is sent to the game.
     */
    public static void GetShopInfo(String inappIds, String subsIds) {
        SDKController.Instance().appsFlyer_inquire(NativeMessageDispatcher.mActivity, inappIds, subsIds, new InquireLisener() {
            @Override
            public void result(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    json.put("action", KS_QUERY_PRODUCT_RESULT);
                    Utils.SendUnityMessage(KSActionCallback, json.toString());
                } catch (Exception e) {
                    Log.e(TAG, "GetShopInfo: " + e);
                }
            }
        });
    }

    /**
     * Looks for purchases that were paid but not yet verified and consumed, and finishes them.
     */
    public static void RestorePurchase() {
        SDKController.Instance().appsFlyer_Queryorder(NativeMessageDispatcher.mActivity);
    }

    /**
     * Sends {"action": action, key1: value1, ...} to the game.
     */
    private static void send(int action, Object... keyValues) {
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                json.put((String) keyValues[i], keyValues[i + 1]);
            }
            Utils.SendUnityMessage(KSActionCallback, json.toString());
        } catch (Exception e) {
            Log.e(TAG, "send: " + e);
        }
    }
}
