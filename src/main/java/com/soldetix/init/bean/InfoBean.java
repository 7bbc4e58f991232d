/*
 * Holds per-device request state in mutable fields with getters and setters. Text fields start as
 * empty strings and the two int fields at -1, so an unset int can be told by that value. The
 * metrics field stays null until setMetrics is called. The base URL and the value returned by
 * getSdkGar are fixed and have no setters.
 */
package com.soldetix.init.bean;

import android.util.DisplayMetrics;

public class InfoBean {
    /**
     * Fixed base URL that the web dialog uses both as its Referer header and as the prefix of a
     * URL it intercepts, so changing it affects both.
     */
    private final String sdkUrl = "https://cpdata.sdk.example/";
    private String postData = "";
    private String agent = "";
    private String imeiId = "";
    private String macAddr = "";
    private String androidId = "";
    private int ori = -1;
    /**
     * Null until set; the web dialog reads heightPixels from it while building its view, so it
     * must be set before that dialog is shown.
     */
    private DisplayMetrics metrics;
    private String cookieStr = "";
    private int phoneType = -1;

    public String getAgent() {
        return agent;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getCookieStr() {
        return cookieStr;
    }

    public String getImeiId() {
        return imeiId;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public int getOri() {
        return ori;
    }

    public String getPostData() {
        return postData;
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setCookieStr(String cookieStr) {
        this.cookieStr = cookieStr;
    }

    public void setImeiId(String imeiId) {
        this.imeiId = imeiId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setOri(int ori) {
        this.ori = ori;
    }

    public void setMetrics(DisplayMetrics metrics) {
        this.metrics = metrics;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getSdkUrl() {
        return sdkUrl;
    }

    public int getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public String getSdkGar() {
        return "your_sdk_key_000";
    }

    @Override
    public String toString() {
        // Lists fields for logging; cookieStr and the getSdkGar value are not included, and every
        // value, ints included, is wrapped in single quotes.
        return "InfoBean{" +
                "sdkUrl='" + sdkUrl + '\'' +
                ", postData='" + postData + '\'' +
                ", ori='" + ori + '\'' +
                ", metrics='" + metrics + '\'' +
                ", imeiId='" + imeiId + '\'' +
                ", agent='" + agent + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", androidId='" + androidId + '\'' +
                ", phoneType='" + phoneType + '\'' +
                '}';
    }
}
