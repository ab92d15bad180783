/*
 * Thin wrappers over UMGameAgent: Init starts it and turns UMConfigure logging off, and onPause
 * and onResume forward the activity lifecycle events.
 */
package com.unity3d.player;

import android.app.Activity;

import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;

public class UMUtils {
    public static void Init(Activity context) {

        UMGameAgent.init(context);
        UMConfigure.setLogEnabled(false);
    }

    public static void onPause(Activity activity) {
        UMGameAgent.onPause(activity);
    }

    public static void onResume(Activity activity) {
        UMGameAgent.onResume(activity);
    }
}
