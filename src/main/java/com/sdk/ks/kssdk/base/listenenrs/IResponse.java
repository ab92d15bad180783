package com.sdk.ks.kssdk.base.listenenrs;

/**
 * A parsed POST answer; code and msg come from the outer response.
 */
public interface IResponse {
    int getCode();

    void setCode(int code);

    String getMsg();

    void setMsg(String msg);
}
