/*
 * User record that Gson builds from the data of user/login and user/bindMobile. Fields have
 * getters only, and their snake_case names must match the JSON keys exactly. A missing key leaves
 * a String field null.
 */
package com.sdk.arksdk.entity;

/**
 * 登录/绑定接口返回的用户信息
 */
public class ArkLoginUserInfoEntity {
    private String token;
    private String user_id;
    private String username;
    private String user_type;
    private String mobile;
    private String nickname;
    private String qq;
    private String real_name;
    private String id_card;
    /**
     * An int, so a missing key gives 0 rather than null.
     */
    private int red_envelope;

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public String getQq() {
        return qq;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getId_card() {
        return id_card;
    }

    public int getRed_envelope() {
        return red_envelope;
    }
}
