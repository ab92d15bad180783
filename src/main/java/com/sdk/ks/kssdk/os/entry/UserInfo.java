/*
 * Holds an account name and password, fixed at construction, plus a phone set afterwards.
 * UserFileUtil writes it and reads it back; the phone stays null when the file holds none.
 */
package com.sdk.ks.kssdk.os.entry;

/**
 * Account name and password kept in the user file.
 */
public class UserInfo {
    private String userName;
    private String userPassword;
    private String phone;

    public UserInfo(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
