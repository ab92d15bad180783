package com.sdk.ks.kssdk.os.entry;

/**
 * A signed-in account as the SDK keeps it in memory and in UserDataBase.
 */
public class Session {
    public String userName;
    public String password;
    public String mobile;
    public String sessionId;
    public String userId;
    public String sign;
    public String timestamp;
    public String oldId;
    public String chargeLimit;
    public String realNameStatus;
    public String loginRealNameCfg;
    public String chargeLimitViewCfg;
    public String gmUrl;
    public int age;
    /** 1: saved for automatic login. */
    public int autoLogin;
    /** 1: trial user, kept in memory only. */
    public int visitorState;
}
