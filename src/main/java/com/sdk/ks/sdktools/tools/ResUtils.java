package com.sdk.ks.sdktools.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks up the app's resource ids by name. init must run first.
 */
public class ResUtils {
    private static ResUtils instance;
    private Context context;

    public static ResUtils getInstance() {
        if (instance == null) {
            instance = new ResUtils();
        }
        return instance;
    }

    public static void init(Context context) {
        getInstance().context = context.getApplicationContext();
    }

    /**
     * Id of the string resource with this name, 0 when there is none.
     */
    public int getStringResByName(String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    /**
     * The drawable resource with this name, null when there is none.
     */
    public Drawable getDrawable(String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : context.getResources().getDrawable(id, null);
    }
}
