// Stand-in for the device-info helper of the outside library cn.kkk.sdk.util (not served by Maven Central):
// only the members the KS classes call, each read from the platform; "" where the device gives nothing.
package cn.kkk.sdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.UUID;

public class PhoneInfoUtil {

    /** "Android " + release, e.g. "Android 15". */
    public static String getPhoneSystem() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** Type name of the active network, e.g. "WIFI"; "" without one. */
    public static String getNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null || info.getTypeName() == null ? "" : info.getTypeName();
    }

    /** Operator name of the SIM network. */
    public static String getOper(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
    }

    /** The device's country as the locale gives it. */
    public static String getLocation(Context context) {
        return context.getResources().getConfiguration().locale.getCountry();
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    public static String getImeiCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null || tm.getDeviceId() == null ? "" : tm.getDeviceId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null || wm.getConnectionInfo().getMacAddress() == null) {
            return "";
        }
        return wm.getConnectionInfo().getMacAddress();
    }

    /** ANDROID_ID, or a random id when the device has none. */
    @SuppressLint("HardwareIds")
    public static String getDeviceCode(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null || id.isEmpty() ? UUID.randomUUID().toString() : id;
    }

    /** Screen size as "width*height" in pixels. */
    public static String getDisplay(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    /** The device model. */
    public static String getPhoneType() {
        return Build.MODEL;
    }
}
