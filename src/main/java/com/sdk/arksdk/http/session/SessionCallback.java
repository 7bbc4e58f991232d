/*
 * Lets a SessionHandler owner react to heartbeat replies without handling request errors.
 */
package com.sdk.arksdk.http.session;

/**
 * 会话心跳回调：每次心跳请求成功后调用
 */
public interface SessionCallback {
    void onComplete();
}
