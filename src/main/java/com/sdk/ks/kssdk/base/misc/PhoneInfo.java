/*
 * Collects device identifiers and traits in a lazily made singleton. The constructor reads each
 * field once, from TelephonyManager, Build, WifiManager, UserData, the display metrics and a
 * preferences-stored UUID, after which they are plain public fields. getNetWorkType and
 * getLocation instead query the platform on each call, through the application context kept in
 * context. Values the platform withholds are mostly turned into "" by nonNull. deviceInfo, utma
 * and androidVersion are stored as returned.
 */
package com.sdk.ks.kssdk.base.misc;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.sdk.ks.sdktools.data.UserData;

import java.io.File;
import java.util.UUID;

/**
 * Device fields sent with every request, read once from the platform. Values the device does not give
 * (no permission, no radio) are "".
 */
public class PhoneInfo {
    /**
     * Static and read once, when the class loads, so they are available without an instance.
     */
    public static String model = Build.MODEL;
    public static String brand = Build.BRAND;

    private static PhoneInfo instance;

    private final Context context;
    public String IMEI;
    public String IMSI;
    public String mac;
    public String deviceInfo;
    public String utma;
    public String android_Id;
    public String resolution;
    public int androidLevel;
    public String androidVersion;
    public String isEmulator;
    public String isRoot;
    public String serial;
    public String serialNumber;
    public String operatCodeStr;
    public String uuidstr;

    public static PhoneInfo getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an Activity; the context of
            // the first caller is used for the rest of the process.
            instance = new PhoneInfo(context.getApplicationContext());
        }
        return instance;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    private PhoneInfo(Context context) {
        this.context = context;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Preset to "" so that a lookup that throws, or a device without telephony, leaves ""
        // rather than null.
        IMEI = "";
        IMSI = "";
        serialNumber = "";
        operatCodeStr = "";
        if (tm != null) {
            try {
                // Both ids share one try block, so if the IMEI lookup throws, IMSI also stays "".
                IMEI = nonNull(tm.getDeviceId());
                IMSI = nonNull(tm.getSubscriberId());
            } catch (RuntimeException e) {
                // no READ_PHONE_STATE, or the platform keeps the ids from apps
            }
            // Outside the try block; this gives the numeric operator code of the current network,
            // or "" when there is none.
            operatCodeStr = nonNull(tm.getNetworkOperator());
        }
        // Build.getSerial exists only from API 26, so on older devices serialNumber stays "" while
        // serial, set from Build.SERIAL, may still hold a value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serialNumber = nonNull(Build.getSerial());
            } catch (RuntimeException e) {
                // the platform keeps the serial from apps
            }
        }
        mac = "";
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The MAC is read only when Wi-Fi connection info exists; otherwise it stays "".
        if (wm != null && wm.getConnectionInfo() != null) {
            mac = nonNull(wm.getConnectionInfo().getMacAddress());
        }
        // Not passed through nonNull, so unlike most string fields these two may be null.
        deviceInfo = UserData.Instance().getDevice_info();
        utma = UserData.Instance().getUtma();
        android_Id = nonNull(UserData.Instance().getAndroid_id());
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Width by height in the orientation at construction time, for example "1080x2340";
        // rotating the device later does not update it.
        resolution = dm.widthPixels + "x" + dm.heightPixels;
        androidLevel = Build.VERSION.SDK_INT;
        androidVersion = Build.VERSION.RELEASE;
        // Stored as the string "1" or "0", not a boolean: "1" when the fingerprint or model
        // matches one of these emulator patterns.
        isEmulator = (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")) ? "1" : "0";
        // "1" when an su binary exists at either of the two paths, otherwise "0".
        isRoot = (new File("/system/bin/su").exists() || new File("/system/xbin/su").exists()) ? "1" : "0";
        serial = nonNull(Build.SERIAL);
        // Survives restarts because it is kept in preferences, but a data wipe or reinstall
        // produces a new one.
        uuidstr = localUuid(context);
    }

    /**
     * Type name of the active network ("WIFI", "MOBILE"), "" without one.
     */
    public String getNetWorkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // "" when no network is active, for example in airplane mode.
        return info == null ? "" : nonNull(info.getTypeName());
    }

    /**
     * "latitude,longitude" of the last known position, "" without permission or position.
     */
    @SuppressLint("MissingPermission")
    public String getLocation() {
        // Either location permission is enough; "" is returned only when both are denied.
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return "";
        }
        // Enabled providers are tried in the order returned, and the first one with a fix wins,
        // even if another provider's fix is newer.
        for (String provider : lm.getProviders(true)) {
            Location location = lm.getLastKnownLocation(provider);
            if (location != null) {
                // Doubles joined as text, for example "52.1,4.3".
                return location.getLatitude() + "," + location.getLongitude();
            }
        }
        return "";
    }

    // A random id made on the first run and kept in the app's preferences.
    private static String localUuid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("ks_phone_info", Context.MODE_PRIVATE);
        // The null default tells "never stored" apart from a stored value.
        String uuid = sp.getString("local_uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply writes asynchronously; the new id is returned at once and read back from
            // preferences on later runs.
            sp.edit().putString("local_uuid", uuid).apply();
        }
        return uuid;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
