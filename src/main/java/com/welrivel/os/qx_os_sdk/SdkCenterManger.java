package com.welrivel.os.qx_os_sdk;

import android.app.Activity;

import com.sdk.ks.sdktools.sdk.SDKController;

/**
 * The other SDK version's entry for its test screens; hands on to SDKController.
 */
public class SdkCenterManger {
    private static SdkCenterManger instance;

    public static SdkCenterManger getInstance() {
        if (instance == null) {
            instance = new SdkCenterManger();
        }
        return instance;
    }

    /**
     * Opens the ad plug-in's debugger, where the ad unit ids can be tested.
     */
    public void launchAdTestActivity(Activity activity) {
        SDKController.Instance().appsFlyer_adDebugger(activity);
    }
}
