/*
 * Answers questions about other packages through PackageManager lookups. Both methods rely on
 * NameNotFoundException when the package is absent.
 */
package com.sdk.ks.kssdk.os.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Questions about other installed packages.
 */
public class Utils {

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra package data; only the lookup's success matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * {versionName, versionCode} of the package, null when it is not installed.
     */
    public static String[] getNameCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // versionCode is turned into text, so an installed version "1.2.0" with code 12 gives
            // {"1.2.0", "12"}. versionName may be null.
            return new String[]{info.versionName, String.valueOf(info.versionCode)};
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
