/*
 * Login type with a fixed numeric code from getCode: 1 for login at startup and 2 for login after
 * an account switch.
 */
package com.sdk.arksdk.bean;

/**
 * 登录类型
 */
public enum ArkLoginCodeEnum {
    /** 启动时登录 */
    UserStartUpLogin(1),
    /** 切换帐号后登录 */
    UserSwitchAccountLogin(2);

    private final int code;

    ArkLoginCodeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
