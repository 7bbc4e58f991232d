/*
 * Two game-side hooks the SDK calls about real-name verification state.
 */
package com.sdk.arksdk.listener;

/**
 * 实名认证回调
 */
public interface ArkAuthenticationListener {
    void authenticationSuccess();

    void forceAuthentication();
}
