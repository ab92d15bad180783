package com.sdk.ks.sdktools.type;

/**
 * Ad formats an ad plug-in handles.
 */
public enum AdType {
    BANNER, //横幅
    VIDEO, //激励视频
    INTERSTITIAL; //插屏
}
