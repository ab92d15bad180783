/*
 * Holds the outer answer of a POST: a status code and message, plus a Data object with the payload
 * d and the field ts.
 */
package com.sdk.ks.kssdk.base.api.response;

/**
 * The outer answer of every POST: {code, msg, data {d, ts}}, d being the encrypted payload.
 */
public class BasePostResponse {
    /**
     * Starts at -1 rather than 0, so an instance whose code was never filled does not look like a
     * 0 answer.
     */
    private int code = -1;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String d;
        private String ts;

        public String getD() {
            return d;
        }

        public void setD(String d) {
            this.d = d;
        }

        public String getTs() {
            return ts;
        }

        @Override
        public String toString() {
            // Prints d in full, so logging this writes out the whole encrypted payload.
            return "{d=" + d + ", ts=" + ts + "}";
        }
    }

    @Override
    public String toString() {
        return "BasePostResponse{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
