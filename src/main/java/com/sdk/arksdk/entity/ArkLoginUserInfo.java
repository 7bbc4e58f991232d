/*
 * Login data handed to the game: only the token and the user id, the same names as in
 * ArkLoginUserInfoEntity.
 */
package com.sdk.arksdk.entity;

/**
 * 回调给游戏的登录信息
 */
public class ArkLoginUserInfo {
    private String token;
    private String user_id;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
