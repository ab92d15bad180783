package com.welrivel.os.qx_os_sdk.util;

import android.content.Context;

/**
 * Looks resources up by type and name in the app's own package, so the SDK's screens need no R class.
 * A name that does not exist gives 0.
 */
public class ResIdManger {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutResByName(Context context, String name) {
        return getResId(context, "layout", name);
    }

    public static int getStringResByName(Context context, String name) {
        return getResId(context, "string", name);
    }
}
