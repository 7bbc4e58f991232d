/*
 * Game-side hooks reporting whether SDK initialisation finished, with a message on failure.
 */
package com.sdk.arksdk.listener;

/**
 * 初始化回调
 */
public interface ArkInitListener {
    void initSuccess();

    void initFailed(String errorMsg);
}
