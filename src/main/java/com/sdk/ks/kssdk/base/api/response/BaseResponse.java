/*
 * Gives the response beans their code and msg, with setters so that these values can be written
 * onto an already parsed bean.
 */
package com.sdk.ks.kssdk.base.api.response;

import com.sdk.ks.kssdk.base.listenenrs.IResponse;

/**
 * code and msg of a POST answer, shared by the response beans.
 */
public class BaseResponse implements IResponse {
    /**
     * -1 until set, so an unfilled bean is never mistaken for a 0 code.
     */
    private int code = -1;
    private String msg;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass prints as, for example,
        // "LoginResponse{code=0, msg=ok}".
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + "}";
    }
}
