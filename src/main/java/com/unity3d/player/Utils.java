/*
 * Sends string messages to Unity's "GameApp" object on the UI thread, and switches or reports
 * which launcher-icon alias component is enabled. Every method reads mActivity, so Init must run
 * first. Each icon component name is icon_prefix plus a suffix from icons. SwitchIcon enables the
 * matching alias and disables the others, and QueryIcon reports the first enabled one to Unity
 * through SendUnityMessage. Exceptions are caught and logged, not rethrown.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * This is the name of the GameObject that UnitySendMessage targets.
     */
    static final String UnityMessageReceiver = "GameApp";
    static String icon_prefix = "com.unity3d.player";

    /**
     * For example, ".icon_tag" forms the component "com.unity3d.player.icon_tag".
     */
    static String[] icons = new String[]{".icon_tag", ".icon_tag_halloween"};

    private static Activity mActivity;

    public static void Init(Activity activity) {
        mActivity = activity;
    }

    public static void SendUnityMessage(final String action, final String data) {
        try {
            // Off the UI thread the send runs later, so exceptions it throws then are not caught
            // by this try.
            mActivity.runOnUiThread(() -> {
                UnityPlayer.UnitySendMessage(UnityMessageReceiver, action, data);
            });
        } catch (Exception e) {
            Log.e(TAG, "SendUnityMessage:" + e.toString());
        }
    }

    public static void SendError(String action, int errorCode, int errorID) {
        try {
            JSONObject errorMessage = new JSONObject();
            // errorCode is stored under "action" and errorID under "code", so SendError("X", 5, 9)
            // sends {"action":5,"code":9} to method X.
            errorMessage.put("action", errorCode);
            errorMessage.put("code", errorID);
            SendUnityMessage(action, errorMessage.toString());
        } catch (Exception e) {
            Log.e(TAG, "SendError:" + e.toString());
        }
    }

    public static void SwitchIcon(String icon) {

        try {
            PackageManager packageManager =
                    mActivity.getPackageManager();
            for (String ic :
                    icons) {
                ComponentName componentName = new ComponentName(mActivity.getBaseContext(),
                        icon_prefix + ic);

                // For ".icon_tag_halloween", ".icon_tag" becomes disabled and
                // ".icon_tag_halloween" becomes enabled. An argument that matches no entry
                // disables them all.
                int stat = (icon.equals(ic)) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;

                Log.d(TAG, String.format("SwitchIcon: [%s] %s => %d", icon_prefix + ic, icon, stat));
                // DONT_KILL_APP keeps the process alive while the component state changes.
                packageManager.setComponentEnabledSetting(componentName,
                        stat,
                        PackageManager.DONT_KILL_APP);
            }
        } catch (Exception e) {
            Log.e(TAG, "SwitchIcon: " + e.toString());
        }

    }

    public static void QueryIcon() {


        try {
            PackageManager packageManager =
                    mActivity.getPackageManager();
            for (String ic :
                    icons) {
                ComponentName componentName = new ComponentName(mActivity.getBaseContext(),
                        icon_prefix + ic);

                // A component never changed at runtime reads as the default state, not ENABLED, so
                // it is not reported. If no entry reads ENABLED, no message is sent.
                int stat = packageManager.getComponentEnabledSetting(componentName);

                if (stat == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                    JSONObject eventMessage = new JSONObject();
                    eventMessage.put("action", 17000);
                    eventMessage.put("icon_name", ic);
                    // The reply looks like {"action":17000,"icon_name":".icon_tag"}.
                    SendUnityMessage("KSActionCallback", eventMessage.toString());
                    // The loop stops at the first enabled alias, so at most one reply is sent.
                    break;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "SwitchIcon: " + e.toString());
        }
    }
}
