/*
 * Holds one order request as public String fields, each with a setter. getAmount is the only
 * getter. Every value is text, so a caller holding numbers, such as PayParams' int prices and
 * levels, must convert them before setting them.
 */
package com.sdk.ks.kssdk.base.api.request;

/**
 * The order request. Its public fields are the request parameters: ApiManager and GetOrder copy them
 * by reflection.
 */
public class OrderParams {
    public String user_id;
    public String server_id;
    public String server_name;
    public String role_id;
    public String role_name;
    public String role_level;
    /**
     * Kept as text, so a value such as "0.99" passes through without being parsed or rounded.
     */
    public String amount;
    public String notify_url;
    public String callback_info;
    public String ext;
    public String productId;
    public String productName;
    public String productDesc;
    public String cp_product_id;
    /**
     * Also a String, unlike Session.age in UserDataBase, which is an int.
     */
    public String age;

    /**
     * The setters only assign; nothing is checked, so null or empty values are stored as given.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public void setCallback_info(String callback_info) {
        this.callback_info = callback_info;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCp_product_id(String cp_product_id) {
        this.cp_product_id = cp_product_id;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAmount() {
        return amount;
    }
}
