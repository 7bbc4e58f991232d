/*
 * Order-creation result that Gson fills from the response data; it has getters only, and
 * snake_case names such as product_name must match the JSON keys.
 */
package com.sdk.arksdk.bean;

/**
 * 订单信息（价格单位为分），服务器返回的JSON
 */
public class ArkPayInfoStateBean {
    /**
     * Price in fen, e.g. 600 means 6 yuan.
     */
    private int price;
    private String orderOn;
    private String product_name;
    private String product_id;
    private String product_count;
    /**
     * Per-channel flags as sent by the server; a missing key leaves them false.
     */
    private boolean ali;
    private boolean wx;

    public int getPrice() {
        return price;
    }

    public String getOrderOn() {
        return orderOn;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_count() {
        return product_count;
    }

    public boolean isAli() {
        return ali;
    }

    public boolean isWx() {
        return wx;
    }
}
