/*
 * Data from order/wxpay: the WeChat H5 payment URL returned by the server.
 */
package com.sdk.arksdk.entity;

/**
 * 微信H5支付下单结果
 */
public class WxPayEntity {
    private String mweb_url;

    public String getMweb_url() {
        return mweb_url;
    }
}
