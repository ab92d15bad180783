package com.welrivel.os.qx_os_base_sdk.common.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.welrivel.os.qx_os_base_sdk.shell.callback.ICommonCallBack;

/**
 * Implemented by a channel module that takes part in NafWelcomeActivity's lifecycle.
 */
public interface IwelcomeActivityProxy {

    IwelcomeActivityLifeCycle getProxy();

    /**
     * NafWelcomeActivity forwards each of its lifecycle events here. welcomeActivityOnCreate
     * reports through the callback when the channel is done with the splash step.
     */
    interface IwelcomeActivityLifeCycle {
        void welcomeActivityOnCreate(Activity activity, ICommonCallBack callBack);

        void welcomeActivityOnStart(Activity activity);

        void welcomeActivityOnResume(Activity activity);

        void welcomeActivityOnPause(Activity activity);

        void welcomeActivityOnStop(Activity activity);

        void welcomeActivityOnRestart(Activity activity);

        void welcomeActivityOnRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

        void onBackPressed(Activity activity);

        void welcomeActivityOnNewIntent(Activity activity, Intent intent);

        void welcomeActivityOnDestroy(Activity activity);

        void welcomeActivityOnWindowFocusChanged(Activity activity, boolean hasFocus);

        void welcomeActivityOnConfigurationChanged(Activity activity, Configuration newConfig);

        void welcomeActivityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }
}
