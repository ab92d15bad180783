package com.sdk.ks.sdktools.type;

/**
 * Code branching on this enum must handle both kinds.
 */
public enum PayType {
    INAPP, //一次性商品
    SUBS; //订阅型商品
}
