/*
 * Covers the welcome activity's two routes to UnityPlayerActivity. With the splash picture on,
 * create() adds a FrameLayout splash and the game starts only once the activity is visible and the
 * main looper has run the fade, exactly once, finishing the welcome screen. With ks_splash_pic
 * false in the application's metadata, no view is added and the game starts during create, unless
 * the module named by ks_channel_module holds it until its callback reports success.
 */
package com.welrivel.os.qx_os_base_sdk.common.components;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;
import com.welrivel.os.qx_os_base_sdk.shell.callback.ICommonCallBack;
import com.welrivel.os.qx_os_base_sdk.shell.module.ICommonInterface;
import com.welrivel.os.qx_os_base_sdk.shell.module.ModuleFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NafWelcomeActivityTest {

    @Test
    public void showsSplashThenStartsTheGameOnce() {
        // Only create runs here, so the splash exists while the activity is not yet on screen.
        ActivityController<NafWelcomeActivity> controller = Robolectric.buildActivity(NafWelcomeActivity.class).create();
        NafWelcomeActivity welcome = controller.get();
        FrameLayout splash = (FrameLayout) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        assertNotNull(splash.getBackground());
        ShadowActivity shadow = shadowOf(welcome);
        // the game starts when the splash's fade has run, on screen
        assertNull(shadow.getNextStartedActivity());
        // Making the activity visible and then idling the looper lets the fade finish and the
        // start happen.
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();

        Intent started = shadow.getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // A second poll finds nothing, so the game was started only once.
        assertNull(shadow.getNextStartedActivity());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withoutSplashStartsTheGameAtOnce() {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        // Robolectric's internal package info exposes the live metadata bundle, so the flag takes
        // effect on the next create.
        metaData.putBoolean("ks_splash_pic", false);
        NafWelcomeActivity welcome = Robolectric.buildActivity(NafWelcomeActivity.class).create().get();

        assertEquals(0, ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildCount());
        assertEquals(UnityPlayerActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    /** A channel module whose welcome step ends when the test says so. */
    public static class WaitingChannel implements ICommonInterface, IwelcomeActivityProxy {
        /**
         * Static so the proxy, created inside the module factory, can hand the callback to the
         * test.
         */
        static ICommonCallBack callBack;

        @Override
        public IwelcomeActivityLifeCycle getProxy() {
            // Every lifecycle call returns null and does nothing, except welcomeActivityOnCreate,
            // whose second argument is kept as the callback.
            return (IwelcomeActivityLifeCycle) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{IwelcomeActivityLifeCycle.class}, (proxy, method, args) -> {
                        if (method.getName().equals("welcomeActivityOnCreate")) {
                            callBack = (ICommonCallBack) args[1];
                        }
                        return null;
                    });
        }
    }

    @Test
    public void withoutSplashWaitsForTheChannel() throws Exception {
        Bundle metaData = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo.metaData;
        metaData.putBoolean("ks_splash_pic", false);
        metaData.putString("ks_channel_module", WaitingChannel.class.getName());
        // The factory's static singleton is reached by reflection so it can be cleared afterwards.
        Field factory = ModuleFactory.class.getDeclaredField("instance");
        factory.setAccessible(true);
        try {
            NafWelcomeActivity welcome = Robolectric.buildActivity(NafWelcomeActivity.class).create().get();
            // Nothing starts while the channel's welcome step is pending.
            assertNull(shadowOf(welcome).getNextStartedActivity());

            // Reporting success through the kept callback is what releases the game start.
            WaitingChannel.callBack.onSuccess(0, "done");
            assertEquals(UnityPlayerActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Clears the singleton so later tests build a fresh factory instead of one holding
            // WaitingChannel.
            factory.set(null, null);
        }
    }
}
