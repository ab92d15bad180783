package com.welrivel.os.qx_os_base_sdk.common.ad;

public class AdConfig {

    /**
     * Where a banner sits. The AppLovin plug-in places its banner at the bottom of the screen.
     */
    public enum BannerConfig {
        BOTTOM
    }
}
