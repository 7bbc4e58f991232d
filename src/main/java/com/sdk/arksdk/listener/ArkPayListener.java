/*
 * Game-side hooks for the payment outcome; a failure carries a readable error message.
 */
package com.sdk.arksdk.listener;

/**
 * 支付回调
 */
public interface ArkPayListener {
    void paySuccess();

    void payFailed(String errorMsg);
}
