package com.sdk.ks.kssdk.base.api.response;

/**
 * Answer of the login check: the user id the server confirmed.
 */
public class LoginResponse extends BaseResponse {
    private String user_id;

    public String getUser_id() {
        return user_id;
    }

    @Override
    public String toString() {
        return "LoginResponse{code=" + getCode() + ", msg=" + getMsg() + ", user_id=" + user_id + "}";
    }
}
