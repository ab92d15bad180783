package com.sdk.ks.kssdk.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sdk.ks.sdktools.log.FloggerPlus;

/**
 * Data of the app's own package.
 */
public class ManifestUtil {

    /**
     * The app's versionName, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            FloggerPlus.e(e);
            return "";
        }
    }

    /**
     * The app's manifest meta-data, null when it cannot be read.
     */
    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            FloggerPlus.e(e);
            return null;
        }
    }

    /**
     * The boolean meta-data value under key, defValue when there is none.
     */
    public static boolean getMetaBoolean(Context context, String key, boolean defValue) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? defValue : metaData.getBoolean(key, defValue);
    }

    /**
     * The string meta-data value under key, null when there is none.
     */
    public static String getMetaString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? null : metaData.getString(key);
    }

    /**
     * The int meta-data value under key, 0 when there is none.
     */
    public static int getMetaInt(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData == null ? 0 : metaData.getInt(key);
    }
}
