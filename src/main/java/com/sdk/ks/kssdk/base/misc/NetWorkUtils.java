/*
 * Reports whether the device has a usable network, going through ConnectivityManager's active
 * network.
 */
package com.sdk.ks.kssdk.base.misc;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state.
 */
public class NetWorkUtils {

    /**
     * Whether the device has a connected network.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when the service is missing, no network is active, or the active one is not yet
        // connected, for example while it is still connecting.
        return info != null && info.isConnected();
    }
}
