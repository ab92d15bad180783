/*
 * Wraps a map of extra init parameters, stored and returned as given and null until set.
 */
package com.sdk.ks.kssdk.base.api.response;

import java.util.Map;

/**
 * Extra parameters of the init request.
 */
public class InitParams {
    private Map<String, String> params;

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
