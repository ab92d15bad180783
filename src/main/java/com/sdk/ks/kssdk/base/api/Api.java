package com.sdk.ks.kssdk.base.api;

import com.sdk.ks.sdktools.configs.SdkConfig;
import com.sdk.ks.sdktools.sdk.SDKController;

/**
 * Addresses of the KS backend.
 */
public class Api {
    private static final String BASIC_URL_TITLE = url("https://sdk-api.example/");
    public static final String BASIC_URL_INIT_SDK = BASIC_URL_TITLE + "?ct=api&ac=init";
    public static final String BASIC_URL_DOWNTIME = BASIC_URL_TITLE + "?ct=api&ac=downtime";
    public static final String BASIC_URL_ORDER = BASIC_URL_TITLE + "?ct=api&ac=order";
    public static final String BASIC_URL_USER_LOGIN = BASIC_URL_TITLE + "?ct=api&ac=login";

    /**
     * The address with its scheme, host and port replaced by Config.json's serverUrl when that is set;
     * otherwise the address as given.
     */
    public static String url(String address) {
        SdkConfig config = SDKController.Instance().getSdkConfig();
        if (config == null || config.serverUrl == null || config.serverUrl.isEmpty()) {
            return address;
        }
        return address.replaceFirst("^[A-Za-z]+://[^/?#]+", config.serverUrl);
    }
}
