/*
 * Shows the engine's view as the whole content and sets up the game's native helpers once, in
 * onCreate. Each later lifecycle, intent, result, permission, focus and configuration callback
 * runs the framework's own handling first and then passes the same arguments on to SDKController.
 * Resume and pause also go to UMUtils.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sdk.ks.sdktools.sdk.SDKController;

/**
 * The game's activity: shows the engine's view, sets the game's Java side going and forwards every
 * lifecycle call to the SDK (SDKController) and to the analytics agent (UMUtils).
 */
public class UnityPlayerActivity extends Activity {

    /**
     * Created in onCreate with this activity and set as the content view; it is protected, so
     * subclasses can reach it.
     */
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);

        NativeMessageDispatcher.Init(this);
        Utils.Init(this);
        // This sets the uploader on the SDK's CrashHandler singleton, so every crash that
        // singleton records is also sent to the log server.
        CrashHandler.Init(this);
        UMUtils.Init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SDKController.Instance().appsFlyer_onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKController.Instance().appsFlyer_onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDKController.Instance().appsFlyer_onResume(this);
        // Only resume and pause reach the analytics agent, as a pair around the time the game is
        // in front.
        UMUtils.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDKController.Instance().appsFlyer_onPause(this);
        UMUtils.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKController.Instance().appsFlyer_onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // NafCommonSdk's ad managers make this same SDKController call for destroy, so it is also
        // what releases the plug-in's ads.
        SDKController.Instance().appsFlyer_onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKController.Instance().appsFlyer_onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes reach the SDK unchanged, after the activity's own handling.
        SDKController.Instance().appsFlyer_onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        SDKController.Instance().appsFlyer_onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        SDKController.Instance().appsFlyer_onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SDKController.Instance().appsFlyer_onConfigurationChanged(this, newConfig);
    }
}
