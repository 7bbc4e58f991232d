/*
 * Game-side hooks for the logout outcome, with an error message on failure.
 */
package com.sdk.arksdk.listener;

/**
 * 注销回调
 */
public interface ArkLogoutListener {
    void logoutSuccess();

    void logoutError(String errorMsg);
}
