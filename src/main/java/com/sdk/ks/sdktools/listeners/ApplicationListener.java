package com.sdk.ks.sdktools.listeners;

import android.app.Application;
import android.content.res.Configuration;

/**
 * The host's own Application hooks, named by the manifest meta-data "Application" and called by
 * SDKApplication after the SDK's own handling.
 */
public interface ApplicationListener {

    void attachBaseContext(Application application);

    void onCreate(Application application);

    void onTerminate(Application application);

    void onLowMemory(Application application);

    void onTrimMemory(Application application, int level);

    void onConfigurationChanged(Application application, Configuration newConfig);
}
