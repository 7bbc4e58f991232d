/*
 * Mutable payment request that the game fills and passes to ArkClubSdkApi.pay; each field is a
 * plain getter and setter pair.
 */
package com.sdk.arksdk.bean;

/**
 * 支付参数（价格单位为分）
 */
public class ArkPayParam {
    private String cp_order_id;
    /**
     * An int in fen, so 6 yuan is set as 600, not 6.
     */
    private int product_price;
    private String product_id;
    private String product_name;
    private String product_desc;
    /**
     * Held as a String, unlike the int price.
     */
    private String product_count;
    private String ext;
    /**
     * Nested role snapshot; the createOrder field list includes role_id and server_id, which this
     * object carries.
     */
    private ArkRoleInfo arkRoleInfo;

    public String getCp_order_id() {
        return cp_order_id;
    }

    public void setCp_order_id(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }

    public int getProduct_price() {
        return product_price;
    }

    public void setProduct_price(int product_price) {
        this.product_price = product_price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getProduct_count() {
        return product_count;
    }

    public void setProduct_count(String product_count) {
        this.product_count = product_count;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public ArkRoleInfo getArkRoleInfo() {
        return arkRoleInfo;
    }

    public void setArkRoleInfo(ArkRoleInfo arkRoleInfo) {
        this.arkRoleInfo = arkRoleInfo;
    }
}
