/*
 * Turns the text of the os init answer into an InitResult. parseJson reads code and msg from the
 * outer JSON, and only for code 0 parses KSLoginServer.decryptResponseResult of the same text as
 * JSON to take the three config strings. Any JSONException makes the whole result null, so callers
 * must handle null as well as a non-zero code.
 */
package com.sdk.ks.kssdk.os.entry;

import com.sdk.ks.kssdk.service.KSLoginServer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer of the os init request: code, message and, on success, the account screen settings.
 */
public class InitResult {
    private int code;
    private String message;
    /**
     * "" by default, so a non-zero code leaves the configs empty rather than null.
     */
    private String phoneLoginCfg = "";
    private String regAutoPwdCfg = "";
    private String regUiCfg = "";

    /**
     * null when the text is no answer (no network, no server).
     */
    public static InitResult parseJson(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            InitResult initResult = new InitResult();
            // getInt throws when code is missing, so an answer without it yields null, not a
            // default code.
            initResult.code = jo.getInt("code");
            // optString gives "" when msg is absent.
            initResult.message = jo.optString("msg");
            if (initResult.code == 0) {
                // The full answer text is passed to decryptResponseResult; if its result is not
                // JSON, the method returns null even though code was 0.
                JSONObject data = new JSONObject(KSLoginServer.decryptResponseResult(result));
                // optString gives "" for a missing key, so each config is "" or its text, never
                // null.
                initResult.phoneLoginCfg = data.optString("phone_login_cfg");
                initResult.regAutoPwdCfg = data.optString("reg_auto_passwd_cfg");
                initResult.regUiCfg = data.optString("reg_ui_cfg");
            }
            return initResult;
        } catch (JSONException e) {
            return null;
        }
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getPhoneLoginCfg() {
        return phoneLoginCfg;
    }

    public String getRegAutoPwdCfg() {
        return regAutoPwdCfg;
    }

    public String getRegUiCfg() {
        return regUiCfg;
    }

    @Override
    public String toString() {
        return "InitResult{code=" + code + ", message=" + message + ", phoneLoginCfg=" + phoneLoginCfg
                + ", regAutoPwdCfg=" + regAutoPwdCfg + ", regUiCfg=" + regUiCfg + "}";
    }
}
