/*
 * Soft assertions: when the condition is false, a warning is logged under tag Check with a new
 * Throwable's stack trace instead of throwing.
 */
package com.sdk.arksdk.ui.widget.floatview.util.base;

import android.util.Log;

/**
 * 断言：条件不成立时只打日志，不抛异常
 */
public class Check {
    private static final String TAG = "Check";

    public static void d(boolean condition) {
        d(condition, "check failed");
    }

    public static void d(boolean condition, String message) {
        if (!condition) {
            Log.w(TAG, message, new Throwable());
        }
    }
}
