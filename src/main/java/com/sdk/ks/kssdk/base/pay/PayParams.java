/*
 * Describes one purchase as a mutable bean filled through setters. OrderListener hands it back
 * alongside the created order. Unset ints read as 0 and unset Strings as null, so a missing price
 * or server id cannot be told apart from a real 0. Its numeric fields are ints, while the matching
 * OrderParams fields are Strings, so copying them between the two needs a conversion.
 */
package com.sdk.ks.kssdk.base.pay;

/**
 * What one purchase is about: product, price, role and the game's callback data.
 */
public class PayParams {
    private String purchaseType;
    private int buyNum;
    private String callBackUrl;
    private String extension;
    /**
     * An int, so any fractional price has to be expressed in a smaller unit before being stored
     * here.
     */
    private int per_price;
    private String partyName;
    private String productDesc;
    private String productId;
    private String productName;
    private int ratio;
    private int remainCoinNum;
    /**
     * Text here, while roleLevel and serverId are ints; all three are Strings in OrderParams.
     */
    private String roleId;
    private int roleLevel;
    private String roleName;
    /**
     * int, whereas OrderParams.server_id is a String, so copying it needs String.valueOf or a
     * similar conversion.
     */
    private int serverId;
    private String serverName;
    private long time;
    /**
     * A plain int with no check against per_price multiplied by buyNum; the setter stores whatever
     * it is given.
     */
    private int totalPrice;
    private String vip;

    public void setPurchaseType(String purchaseType) {
        this.purchaseType = purchaseType;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    /**
     * Returns null until setCallBackUrl is called.
     */
    public String getCallBackUrl() {
        return callBackUrl;
    }

    public void setCallBackUrl(String callBackUrl) {
        this.callBackUrl = callBackUrl;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setPer_price(int per_price) {
        this.per_price = per_price;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public void setRemainCoinNum(int remainCoinNum) {
        this.remainCoinNum = remainCoinNum;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * 0 both when unset and when the level really is 0.
     */
    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Read as the purchase total; 0 means it was never set.
     */
    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
