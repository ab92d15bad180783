/*
 * Reacts to connectivity broadcasts by checking whether any network is connected and, if so,
 * re-running activity initialisation through InitController. The activity and listener it needs
 * are stored on a shared singleton by setSdkControllerListener. SDKController.appsFlyer_init calls
 * setSdkControllerListener and then sets InitController's isInitActivity. A retry therefore needs
 * that call first, plus the config flag isNetWorkStateReceiver. The connectivity check differs by
 * API level but leads to the same decision.
 */
package com.sdk.ks.sdktools.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.sdk.ks.sdktools.listeners.SDKControllerListener;
import com.sdk.ks.sdktools.log.FloggerPlus;

/**
 * 判断网络变化，进行初始化（初始化条件是存在初始化界面）
 */
public class NetWorkStateReceiver extends BroadcastReceiver {

    /**
     * Lazily created on the first Instance() call and then reused, so all state below lives on
     * this one object.
     */
    private static NetWorkStateReceiver instance = null;

    public static NetWorkStateReceiver Instance() {
        if (instance == null) {
            instance = new NetWorkStateReceiver();
        }
        return instance;
    }

    private SDKControllerListener listener = null;

    private Activity activity = null;

    /**
     * Writes through Instance() rather than this, so onReceive sees these values even when the
     * platform delivers the broadcast to a different receiver object.
     */
    protected void setSdkControllerListener(Activity activity, SDKControllerListener listener) {
        NetWorkStateReceiver.Instance().activity = activity;
        NetWorkStateReceiver.Instance().listener = listener;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // 监听手机是否连网及连网方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21及以上，使用下面的方式进行网络监听
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // On API 21+, every known network is inspected, not only the default one.
            Network[] networks = manager.getAllNetworks();
            //是否有网络连接
            int connected = 0;
            // The loop stops at the first connected network; one is enough to count as online, and
            // with an empty array connected stays 0.
            for (int i = 0; i < networks.length; i++) {
                //获取ConnectivityManager对象对应的NetworkInfo对象
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                if (networkInfo != null && networkInfo.isConnected()) {
                    connected = 1;
                    break;
                }
            }
            if (connected != 0) {
                FloggerPlus.d("有网络" + " onReceive: ");
                // 通过网络状态判断是否进行初始化
                if (NetWorkStateReceiver.Instance().activity != null && NetWorkStateReceiver.Instance().listener != null && InitController.Instance().getSdkConfig().isNetWorkStateReceiver && InitController.Instance().isInitActivity) {
                    FloggerPlus.d("通过网络状态初始化");
                    // Runs on every broadcast that finds a connection while the guard holds, so
                    // initActivity may be called again after a successful start.
                    InitController.Instance().initActivity(NetWorkStateReceiver.Instance().activity, NetWorkStateReceiver.Instance().listener);
                }
            } else {
                FloggerPlus.d(" 无网络" + " onReceive: ");
            }
        } else {
            //第一步，获取连接状态管理器。
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            //第二步，获取表示网络状态的状态类 NetworkInfo 的对象。
            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Below API 21, only the Wi-Fi and mobile types are checked, using the older per-type
            // lookup.
            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // True when Wi-Fi or mobile is connected; both connected at once also counts. A device
            // without one of them (a Wi-Fi-only tablet) has no info for it.
            boolean wifiConnected = wifiInfo != null && wifiInfo.isConnected();
            boolean mobileConnected = mobileInfo != null && mobileInfo.isConnected();
            // The three cases together equal wifiConnected || mobileConnected; only both being off
            // counts as offline.
            boolean isConnect =
                    (wifiConnected && mobileConnected) ||
                            (wifiConnected && !mobileConnected) ||
                            (!wifiConnected && mobileConnected);
            if (isConnect) {
                FloggerPlus.d("有网络" + " onReceive: ");
                // 通过网络状态判断是否进行初始化
                if (NetWorkStateReceiver.Instance().activity != null && NetWorkStateReceiver.Instance().listener != null && InitController.Instance().getSdkConfig().isNetWorkStateReceiver && InitController.Instance().isInitActivity) {
                    FloggerPlus.d("通过网络状态初始化");
                    // Same retry as the API 21+ branch, with the same guard.
                    InitController.Instance().initActivity(NetWorkStateReceiver.Instance().activity, NetWorkStateReceiver.Instance().listener);
                }
            } else {
                FloggerPlus.d(" 无网络" + " onReceive: ");
            }
        }
    }
}
