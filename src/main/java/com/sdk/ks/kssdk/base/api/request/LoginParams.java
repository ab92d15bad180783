package com.sdk.ks.kssdk.base.api.request;

import java.util.Map;

/**
 * Extra parameters of the login check request.
 */
public class LoginParams {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
