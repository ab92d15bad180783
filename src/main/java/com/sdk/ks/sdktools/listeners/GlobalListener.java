/*
 * Declares the hooks a plug-in implements to receive forwarded Application and Activity lifecycle
 * events. The Application methods cover attach, create, terminate, memory trimming, low memory and
 * configuration changes. The Activity methods cover the full lifecycle, activity results,
 * permission results, window focus changes and a separate end-of-activity hook. Nothing here fixes
 * the order of calls; it follows whatever the host forwards.
 */
package com.sdk.ks.sdktools.listeners;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Three names are declared twice, onCreate, onConfigurationChanged and onTerminate, and each pair
 * is told apart by an Application or Activity first parameter. Every implementer must provide both
 * versions. Each method mirrors the host callback of the same name, with the host object passed
 * first and the callback's own arguments after it. Only the Activity onCreate also receives an
 * SDKControllerListener, which is the channel for reporting init, login and payment outcomes back
 * to the game.
 */
public interface GlobalListener {

    /**
     * 在Application attachBaseContext方法中回调
     */
    void attachBaseContext(Application application, Context base);
    
    /**
     * 在Application onCreate方法中回调
     */
    void onCreate(Application application);

    /**
     * 在Application onTerminate方法中回调
     */
    void onTerminate(Application application);
    
    /**
     * 在Application onTrimMemory方法中回调
     * @param level Application的onTrimMemory方法的参数
     */
    void onTrimMemory(Application application, int level);
    

    /**
     * 在Application的onConfigurationChanged方法中回调
     */
    void onConfigurationChanged(Application application, Configuration newConfig);

    /**
     * 在Application的onLowMemory方法中回调
     */
    void onLowMemory(Application application);

    /**
     * 在Activity的onCreate方法中回调
     */
    void onCreate(Activity activity, SDKControllerListener sdkControllerListener);

    /**
     * 在Activity的onStart方法中回调
     */
    void onStart(Activity activity);

    /**
     * 在Activity的onRestart方法中回调
     */
    void onRestart(Activity activity);

    /**
     * 在Activity的onResume方法中回调
     */
    void onResume(Activity activity);

    /**
     * 在Activity的onNewIntent方法中回调
     */
    void onNewIntent(Activity activity, Intent intent);

    /**
     * 在Activity的onConfigurationChanged方法中回调
     */
    void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 在Activity的onPause方法中回调
     */
    void onPause(Activity activity);

    /**
     * 在Activity的onStop方法中回调
     */
    void onStop(Activity activity);

    /**
     * 在Activity的onDestroy方法中回调
     */
    void onDestroy(Activity activity);

    /**
     * 在Activity的onActivityResult方法中回调
     * @param requestCode Activity的onActivityResult方法的参数
     * @param resultCode  Activity的onActivityResult方法的参数
     * @param data        Activity的onActivityResult方法的参数
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * 在Activity的onRequestPermissionsResult方法中回调
     * @param requestCode  Activity的onRequestPermissionsResult方法的参数
     * @param permissions  Activity的onRequestPermissionsResult方法的参数
     * @param grantResults Activity的onRequestPermissionsResult方法的参数
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    /**
     * 在Activity的onWindowFocusChanged方法中回调
     * @param hasFocus Activity的onWindowFocusChanged方法的参数
     */
    void onWindowFocusChanged(Activity activity, boolean hasFocus);

	/**
	 * Activity结束时回调
	 */
	void onTerminate(Activity activity);
}
