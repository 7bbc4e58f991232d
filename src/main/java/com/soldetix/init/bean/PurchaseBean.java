/*
 * Mutable holder the game fills for one purchase; Init.gamePurchase copies every field into the
 * channel's pay info or its attached role info. Each String starts as "" and count starts at 1, so
 * an unset field reaches the channel as "" rather than null, unless a setter was passed null.
 */
package com.soldetix.init.bean;

/**
 * What the game gives for a purchase: the values the channel's pay request carries. amount is in
 * whole yuan as text (e.g. "6"); strings default to empty and count to 1.
 */
public class PurchaseBean {
    /**
     * Passed unchanged to the channel's setAmount; nothing here parses or validates it.
     */
    private String amount = "";
    private String productId = "";
    private String productName = "";
    /**
     * Not range-checked, so 0 or a negative count is passed through as given.
     */
    private int count = 1;
    private String roleId = "";
    private String roleName = "";
    /**
     * Level and vipLevel become the role's game level and VIP level in the pay request.
     */
    private String level = "";
    private String vipLevel = "";
    /**
     * serverId and serverName become the channel's zone id and zone name.
     */
    private String serverId = "";
    private String serverName = "";
    /**
     * Opaque text set as the pay info's extra field.
     */
    private String extra = "";

    public String getAmount() {
        return amount;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getCount() {
        return count;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getLevel() {
        return level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getExtra() {
        return extra;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
