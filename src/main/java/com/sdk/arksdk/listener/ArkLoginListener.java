/*
 * Game-side login hooks; each receives a code that tells, for example, a startup login from an
 * account-switch login.
 */
package com.sdk.arksdk.listener;

import com.sdk.arksdk.entity.ArkLoginUserInfo;

/**
 * 登录回调，loginTypeCode见ArkLoginCodeEnum
 */
public interface ArkLoginListener {
    void loginSuccess(ArkLoginUserInfo loginUserInfo, int loginTypeCode);

    void loginError(String errorMsg, int loginTypeCode);
}
