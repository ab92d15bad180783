/*
 * Shows an optional splash image on launch, then opens the game's entry activity named in the
 * manifest. In onCreate it asks ModuleFactory for the channel module. If that module is an
 * IwelcomeActivityProxy, it keeps the module's lifecycle proxy and passes it a callback. The
 * manifest flag "ks_splash_pic" decides what triggers navigation: the end of a fade animation when
 * true, otherwise the proxy's callback or, with no proxy, an immediate call. goCpLauncherActivity
 * runs at most once because of the hasEnter flag. Each later lifecycle event is forwarded to the
 * proxy when one exists.
 */
package com.welrivel.os.qx_os_base_sdk.common.components;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import com.sdk.ks.kssdk.tools.ManifestUtil;
import com.sdk.ks.sdktools.log.FloggerPlus;
import com.sdk.ks.sdktools.tools.ResUtils;
import com.welrivel.os.qx_os_base_sdk.common.utils.misc.FLogger;
import com.welrivel.os.qx_os_base_sdk.shell.callback.ICommonCallBack;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_base_sdk.shell.module.ModuleFactory;

public class NafWelcomeActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private String TAG = "naf_sdk";
    /**
     * Read from the manifest in onCreate; when true, the animation end (or a missing image) starts
     * navigation and the proxy callback does not.
     */
    private boolean hasPic = false;
    /**
     * Set on the first goCpLauncherActivity call so that later triggers, such as a proxy callback
     * plus an animation end, cannot start the entry activity twice.
     */
    private boolean hasEnter = false;
    private Activity activity;

    /**
     * Stays null unless the channel module implements IwelcomeActivityProxy; every forwarding
     * method checks it before use.
     */
    private IwelcomeActivityProxy.IwelcomeActivityLifeCycle proxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Must run before the ResUtils.getInstance().getDrawable lookups further down.
        ResUtils.init(activity);

        ICommonInterface module = ModuleFactory.getInstance().getChannelModule(activity);

        hasPic = ManifestUtil.getMetaBoolean(activity, "ks_splash_pic", false);

        // The instanceof test alone already rejects a null module.
        if ( module != null && module instanceof IwelcomeActivityProxy ) {
            if ( module != null ) {
                proxy = ((IwelcomeActivityProxy) module).getProxy();
                // Success and failure both lead to navigation when there is no splash image; code
                // and msg are only logged.
                proxy.welcomeActivityOnCreate(activity, new ICommonCallBack() {
                    @Override
                    public void onSuccess(int code, String msg) {
                        FLogger.d(TAG, "code:" + code + " msg:" + msg);
                        if (!hasPic) {
                            goCpLauncherActivity();
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        FLogger.e(TAG, "code:" + code + " msg:" + msg);
                        if (!hasPic) {
                            goCpLauncherActivity();
                        }
                    }
                });
            }
        }

        if ( hasPic ) {
            // Fades from half to full opacity over 1500 ms; its onAnimationEnd is what moves on to
            // the entry activity.
            Animation animationAlpha = new AlphaAnimation(0.5f, 1f);
            animationAlpha.setDuration(1500L);

            animationAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FLogger.d(TAG, "onAnimationEnd");
                    goCpLauncherActivity();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // 获取图片资源
            //获取屏幕方向
            int screen =  getResources().getConfiguration().orientation;
            FloggerPlus.i("屏幕方向:" +screen);
            Drawable welcome = null;
            // Any orientation other than landscape or portrait leaves welcome null and takes the
            // immediate-navigation branch below.
            if(screen == Configuration.ORIENTATION_LANDSCAPE){
                welcome = ResUtils.getInstance().getDrawable("naf_commonsdk_welecome_land");
            } else if (screen == Configuration.ORIENTATION_PORTRAIT) {
                welcome = ResUtils.getInstance().getDrawable("naf_commonsdk_welecome");
            }

            if (welcome == null) {
                FloggerPlus.i("无开屏图");
                // With no drawable there is no animation to end, so navigation has to be started
                // here.
                goCpLauncherActivity();
            } else {
                FloggerPlus.i("有开屏图");
                FrameLayout frameLayout = new FrameLayout(this);
                frameLayout.setBackground(welcome);
                // The animation is attached rather than started, so it runs once the layout is
                // drawn.
                frameLayout.setAnimation(animationAlpha);
                setContentView(frameLayout);
            }
        } else {
            FLogger.d(TAG, " this channel hasPic :false ");
            // Without a channel proxy navigation happens at once; with one, its callback starts it.
            if (proxy == null) {
                goCpLauncherActivity();
            }
        }
    }

    /**
     * Reads the class name from manifest meta "ks_entryactivity", loads it by reflection, starts
     * it and finishes this screen. A missing meta value or unknown class throws. The exception is
     * caught and logged, and the splash screen stays open.
     */
    private void goCpLauncherActivity() {
        try {
            if ( hasEnter ){
                FLogger.w(TAG,"goCpLauncherActivity return!");
                return;
            }

            // Set before the reflective lookup, so a failed attempt still blocks any retry.
            hasEnter = true;

            Class activityClazz = Class.forName(ManifestUtil.getMetaString(activity, "ks_entryactivity"));
            Intent intent = new Intent();
            intent.setClass(NafWelcomeActivity.this, activityClazz);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from the entry activity
            // does not return here.
            finish();
        } catch (Exception e) {
            FLogger.Ex(TAG, e);
        }
    }

    // ------------------------------ 需重写的生命周期 ------------------------------//

    @Override
    protected void onStart() {
        super.onStart();
        // The proxy hears each event after the framework's own handling, here and in the methods
        // below.
        if ( proxy != null ){
            proxy.welcomeActivityOnStart(activity);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ( proxy != null ){
            proxy.welcomeActivityOnResume(activity);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if ( proxy != null ){
            proxy.welcomeActivityOnPause(activity);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if ( proxy != null ){
            proxy.welcomeActivityOnStop(activity);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if ( proxy != null ){
            proxy.welcomeActivityOnRestart(activity);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results reach the proxy with the same request code the proxy or module used
        // to ask.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ( proxy != null ){
            proxy.welcomeActivityOnRequestPermissionResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes the activity before the proxy is told.
        super.onBackPressed();
        if ( proxy != null ) {
            proxy.onBackPressed(activity);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ( proxy != null ) {
            proxy.welcomeActivityOnNewIntent(activity,intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Last call the proxy gets for this activity instance.
        if ( proxy != null ) {
            proxy.welcomeActivityOnDestroy(activity);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if ( proxy != null ){
            proxy.welcomeActivityOnWindowFocusChanged(activity,hasFocus);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Configuration changes reach the proxy only if the manifest lets this activity handle
        // them itself; otherwise it is recreated.
        if ( proxy != null )
            proxy.welcomeActivityOnConfigurationChanged(activity,newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ( proxy != null ){
            proxy.welcomeActivityOnActivityResult(activity,requestCode,resultCode,data);
        }
    }
}
