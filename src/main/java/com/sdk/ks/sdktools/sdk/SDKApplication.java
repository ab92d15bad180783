/*
 * Serves as the app's Application class and forwards each process-level lifecycle callback to the
 * SDK's AppsFlyer hooks. It then forwards the same callback to an optional app-supplied
 * ApplicationListener. The listener's class name comes from the manifest meta-data "Application"
 * and is loaded in attachBaseContext. The platform calls attachBaseContext before onCreate, so the
 * listener already exists when the later callbacks forward to it. Each callback runs super first,
 * then the SDK, then the listener.
 */
package com.sdk.ks.sdktools.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.sdk.ks.sdktools.listeners.ApplicationListener;
import com.sdk.ks.sdktools.log.Logger;
import com.sdk.ks.sdktools.tools.ManifestUtil;
import com.sdk.ks.sdktools.tools.SDKTool;

/**
 * 自定义Application类，需要重写框架在Application中必要调用的方法
 */
public class SDKApplication extends MultiDexApplication {
    //用于初始化自己的Application中的一些功能
    private ApplicationListener myApplication = null;

    @Override
    public void onCreate() {
        // The framework must finish its own setup before the SDK uses this Application.
        super.onCreate();

        // 初始化AppsFlyer   SDKController.Instance().appsFlyer_initApplication
        SDKController.Instance().appsFlyer_initApplication(this);

        // 初始化用户自己的Application
        if (myApplication != null) {
            // Runs after the SDK's initApplication, so the app's code starts with the SDK already
            // set up.
            myApplication.onCreate(this);
        }
    }

    @Override
    public void attachBaseContext(Context base) {
        // The base context has to be attached before anything uses this Application as a Context,
        // including the SDK hook and the manifest lookup below.
        super.attachBaseContext(base);

        // AppsFlyer
        SDKController.Instance().appsFlyer_attachBaseContext(this, base);

        // 如果有自己的Application，则初始化
        if (TextUtils.isEmpty(ManifestUtil.Instance().getMetaString("Application"))) {
            // With no meta-data value, myApplication stays null and every later forward is
            // skipped.
            Logger.d("没有参数无法初始化自己的Application");
        } else {
            // The loaded object is cast to ApplicationListener, so a class that does not implement
            // it raises ClassCastException here; the null check covers getClass returning nothing.
            myApplication = (ApplicationListener) SDKTool.getClass(ManifestUtil.Instance().getMetaString("Application"));
            if (myApplication != null) {
                // The listener receives the Application, not the raw base context passed in.
                myApplication.attachBaseContext(this);
            }
        }
    }

    @Override
    public void onTerminate() {
        // SDK cleanup runs before the listener hears of the shutdown.
        super.onTerminate();
        // AppsFlyer  SDKController.Instance().appsFlyer_onTerminate
        SDKController.Instance().appsFlyer_onTerminate(this);

        // 如果有自己的Application，则通知它
        if (myApplication != null) {
            myApplication.onTerminate(this);
        }
    }

    @Override
    public void onLowMemory() {
        // The framework's handling comes first, then the SDK, then the app listener.
        super.onLowMemory();
        // AppsFlyer  SDKController.Instance().appsFlyer_onLowMemory
        SDKController.Instance().appsFlyer_onLowMemory(this);

        // 如果有自己的Application，则通知它
        if (myApplication != null) {
            myApplication.onLowMemory(this);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        // The trim level is passed unchanged to both the SDK and the listener.
        super.onTrimMemory(level);
        // AppsFlyer  SDKController.Instance().appsFlyer_onTrimMemory
        SDKController.Instance().appsFlyer_onTrimMemory(this, level);

        // 如果有自己的Application，则通知它
        if (myApplication != null) {
            myApplication.onTrimMemory(this, level);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        // The new configuration goes to the SDK's Application overload and then to the listener,
        // both with this Application.
        super.onConfigurationChanged(newConfig);
        // AppsFlyer  SDKController.Instance().appsFlyer_onConfigurationChanged
        SDKController.Instance().appsFlyer_onConfigurationChanged(this, newConfig);

        // 如果有自己的Application，则通知它
        if (myApplication != null) {
            myApplication.onConfigurationChanged(this, newConfig);
        }
    }
}
