/*
 * Holds one account as the server's answer data describes it. It is built only through parseJson,
 * which copies each known key into a field, and is read through getters, since no setter exists. A
 * missing key leaves a text field as "" and an int field as 0.
 */
package com.sdk.ks.kssdk.os.entry;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account the server returns after register and login (the decrypted data of the answer).
 */
public class User {
    private String uid;
    private String user_id;
    private String name;
    private String password;
    private String phone;
    private String sign;
    private String timestamp;
    private String old_uid;
    private String chargeLimit;
    private String realNameStatus;
    private String loginRealNameCfg;
    private String chargeLimitViewCfg;
    private String gmUrl;
    private int age;
    private int visitor;

    /**
     * Text that is no JSON object gives a User with empty fields.
     */
    public static User parseJson(String json) {
        JSONObject jo;
        try {
            jo = new JSONObject(json);
        } catch (JSONException e) {
            // An empty object keeps the parse going, so every optString below gives "" and every
            // optInt gives 0; the caller gets an empty User, not an exception.
            jo = new JSONObject();
        }
        User user = new User();
        user.uid = jo.optString("uid");
        user.user_id = jo.optString("user_id");
        // The JSON keys differ from the field names here: user_name fills name, and passwd on the
        // next line fills password.
        user.name = jo.optString("user_name");
        user.password = jo.optString("passwd");
        user.phone = jo.optString("phone");
        user.sign = jo.optString("sign");
        user.timestamp = jo.optString("timestamp");
        user.old_uid = jo.optString("old_uid");
        user.chargeLimit = jo.optString("charge_limit");
        user.realNameStatus = jo.optString("real_name_status");
        user.loginRealNameCfg = jo.optString("login_real_name_cfg");
        user.chargeLimitViewCfg = jo.optString("charge_limit_view_cfg");
        user.gmUrl = jo.optString("gm_url");
        // optInt also accepts a numeric string, so "18" gives 18; a missing or non-numeric value
        // gives 0.
        user.age = jo.optInt("age");
        user.visitor = jo.optInt("visitor");
        return user;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getOld_uid() {
        return old_uid;
    }

    public String getChargeLimit() {
        return chargeLimit;
    }

    public String getRealNameStatus() {
        return realNameStatus;
    }

    public String getLoginRealNameCfg() {
        return loginRealNameCfg;
    }

    public String getChargeLimitViewCfg() {
        return chargeLimitViewCfg;
    }

    public String getGmUrl() {
        return gmUrl;
    }

    public int getAge() {
        return age;
    }

    public int getVisitor() {
        return visitor;
    }
}
