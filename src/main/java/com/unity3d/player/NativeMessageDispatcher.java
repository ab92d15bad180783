/*
 * Parses JSON command strings from the game and routes each one, by its integer "action" field, to
 * a static call on KSUtils, CrashHandler or Utils, with arguments taken from its "data" object.
 * NativeJsonMessage is the entry point: it parses the text and hands the object to
 * handleJsonMessage, which switches on the action code. Init must run first, because the init
 * action passes the stored mActivity on. Any action code outside the known set is only logged as a
 * warning.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

import com.sdk.ks.sdktools.type.MoneyType;
import com.sdk.ks.sdktools.type.PayType;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeMessageDispatcher {

    private static final String TAG = "NativeMessageDispatcher";
    /**
     * Set only by Init; it stays null until then, and the init action would pass that null on.
     */
    public static Activity mActivity;

    /**
     * These values must match the integers the sender puts in "action"; they run from 1 to 8.
     */
    static final int SDK_ACTION_KS_INIT = 1;
    static final int SDK_ACTION_KS_PAY = 2;
    static final int SDK_ACTION_KS_GAME_SIGNINED = 3;
    static final int SDK_ACTION_KS_ADJUST_EVENT = 4;
    static final int SDK_ACTION_KS_QUERY_PRODUCT = 5;
    static final int SDK_ACTION_UPDATE_APP_ICON = 6;
    static final int SDK_ACTION_QUERY_APP_ICON = 7;

    static final int SDK_ACTION_RESTORE_PURCHASE = 8;

    private static void handleJsonMessage(JSONObject jmsg) throws JSONException {
        // getInt throws if "action" is missing or not a number, and NativeJsonMessage catches
        // that.
        switch (jmsg.getInt("action")) {
            case SDK_ACTION_KS_INIT: {
                KSUtils.Init(mActivity);
            }
            break;
            case SDK_ACTION_KS_PAY: {
                JSONObject jdata = jmsg.getJSONObject("data");
                // Only the exact string "inapp" selects INAPP, and any other value, including
                // "InApp" or "", selects SUBS. Every field is read with getString, so a missing
                // key throws before Pay is reached.
                KSUtils.Pay(jdata.getString("productId"),jdata.getString("purchaseType").equals("inapp")?PayType.INAPP:PayType.SUBS,jdata.getString("price"), MoneyType.美分,jdata.getString("callbackUrl"),jdata.getString("extra"));
            }
            break;
            case SDK_ACTION_KS_GAME_SIGNINED: {
                JSONObject jdata = jmsg.getJSONObject("data");
                String playerId =jdata.getString("playerId");
                KSUtils.SetUserId(playerId);
                CrashHandler.AddUploadHeader("playerId",playerId);
            }
            break;
            case SDK_ACTION_KS_ADJUST_EVENT:
            {
                JSONObject jdata = jmsg.getJSONObject("data");
                KSUtils.ReportEvent(jdata.getString("event"));
            }
            break;
            case SDK_ACTION_KS_QUERY_PRODUCT:
            {
                JSONObject jdata = jmsg.getJSONObject("data");
                // All product IDs arrive as one string, and the second argument is always empty.
                KSUtils.GetShopInfo(jdata.getString("productIDs"),"");
            }
            break;
            case SDK_ACTION_UPDATE_APP_ICON:{
                JSONObject jdata = jmsg.getJSONObject("data");
                // iconCode must equal one of the Utils.icons suffixes, such as ".icon_tag",
                // including the leading dot, or every icon alias ends up disabled.
                String iconTag =  jdata.getString("iconCode");
                Utils.SwitchIcon(iconTag);
            }
            break;
            case SDK_ACTION_QUERY_APP_ICON: {
                // The answer is not returned here; Utils.QueryIcon sends it back to Unity as a
                // separate message.
                Utils.QueryIcon();
            }
            break;
            case SDK_ACTION_RESTORE_PURCHASE:{
                KSUtils.RestorePurchase();
            }
            break;
            default:
                Log.w(TAG, "handleJsonMessage not support message:" + jmsg.toString());
                break;
        }
    }

    /**
     * Parse errors and any exception thrown by a handler are caught and logged here and never
     * reach the caller.
     */
    public static void NativeJsonMessage(String data) {
        try {
            JSONObject jmsg = new JSONObject(data);
            NativeMessageDispatcher.handleJsonMessage(jmsg);
        } catch (Exception e) {
            Log.e(TAG, "NativeJsonMessage failed: " + data, e);
        }
    }

    public static void Init(UnityPlayerActivity activity) {
        mActivity = activity;
    }

}
