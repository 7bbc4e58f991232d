/*
 * Declares one void, no-argument callback, so implementers receive no event data.
 */
package com.sdk.arksdk.ui.widget.floatview.listener;

/**
 * 悬浮按钮点击回调
 */
public interface OnFloatViewListener {
    void onClick();
}
