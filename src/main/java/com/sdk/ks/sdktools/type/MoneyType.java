package com.sdk.ks.sdktools.type;

/**
 * Unit of a price string: 美元 is dollars ("4.99"), 美分 is whole cents ("499").
 */
public enum MoneyType {
    美元, //美元
    美分; //美分
}
