package com.sdk.ks.sdktools.tools;

import android.content.Context;

public class DimensionUtil {
    /**
     * dp to px at the display density, rounded: 6 dp at density 3 gives 18 px.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
