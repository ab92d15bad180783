package com.sdk.ks.kssdk.base.api.response;

/**
 * Answer of the login check: the user id the server confirmed.
 */
public class LoginResponse extends BaseResponse {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }
}
