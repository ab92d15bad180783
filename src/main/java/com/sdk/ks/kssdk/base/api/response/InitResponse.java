package com.sdk.ks.kssdk.base.api.response;

/**
 * Answer of the init request: the language the app switches to (empty: keep it) and the activation flag.
 */
public class InitResponse extends BaseResponse {
    private String language;
    private boolean ativesuc;

    public String getLanguage() {
        return language;
    }

    public boolean isAtivesuc() {
        return ativesuc;
    }
}
