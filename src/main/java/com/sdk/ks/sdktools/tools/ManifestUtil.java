/*
 * Reads values from the app's manifest meta-data through one lazily created shared instance. init
 * must run with a Context first; until it succeeds, each getter returns its own fallback without
 * touching the Bundle.
 */
package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtil {
    private static ManifestUtil instance;
    public ApplicationInfo applicationInfo = null;

    public static ManifestUtil Instance() {
        if (instance == null) {
            instance = new ManifestUtil();
        }
        return instance;
    }

    public void init(Context context) {
        try {
            // If the package lookup fails, the exception is swallowed and applicationInfo stays
            // null.
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.getLocalizedMessage();
        }
    }

    public String getMetaString(String key) {
        if (applicationInfo == null) return null;
        Bundle metaData = applicationInfo.metaData;
        return metaData.getString(key);
    }

    public int getMetaInt(String key) {
        // -999 marks a lookup before init succeeded; after init, a missing key gives the Bundle
        // default of 0.
        if (applicationInfo == null) return -999;
        Bundle metaData = applicationInfo.metaData;
        return metaData.getInt(key);
    }

    public boolean getMetaBool(String key) {
        if (applicationInfo == null) return false;
        Bundle metaData = applicationInfo.metaData;
        return metaData.getBoolean(key);
    }

    public Object getMetaObj(String key) {
        // Before init this returns Boolean false, not null.
        if (applicationInfo == null) return false;
        Bundle metaData = applicationInfo.metaData;
        return metaData.get(key);
    }
}
