package com.sdk.ks.sdktools.listeners.login;

import android.app.Activity;

/**
 * Login plug-in hooks; results go to the SDKControllerListener given at init.
 */
public interface LoginListener {

    void login(Activity activity);

    void share();
}
