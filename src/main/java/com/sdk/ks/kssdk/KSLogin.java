package com.sdk.ks.kssdk;

import android.app.Activity;
import android.content.Intent;

import com.sdk.ks.kssdk.service.KSLoginServer;
import com.sdk.ks.kssdk.tools.Utils;
import com.sdk.ks.sdktools.listeners.login.LoginListener;

/**
 * The KS login plug-in: visitor login through KSLoginServer (results reach KS.mSdkControllerListener),
 * and sharing of the game's store page.
 */
public class KSLogin implements LoginListener {
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    @Override
    public void login(Activity activity) {
        KSLoginServer.Instance().initLogin();
    }

    /**
     * Opens the share chooser with the game's store page; needs the activity KS got in onCreate.
     */
    @Override
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, STORE_PAGE + Utils.getPackageName(KS.activity));
        KS.activity.startActivity(Intent.createChooser(send, null));
    }
}
