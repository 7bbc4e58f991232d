/*
 * Reads screen width and height in pixels from the display metrics of ActivityLauncher's context;
 * both getters re-read the metrics on every call instead of caching them.
 */
package com.sdk.arksdk.utils;

import android.util.DisplayMetrics;

import com.sdk.arksdk.ActivityLauncher;

/**
 * 屏幕宽高（像素，按当前界面方向）
 */
public final class ScreenMetrics {

    private ScreenMetrics() {
    }

    private static DisplayMetrics metrics() {
        return ActivityLauncher.getInstance().getContext().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }
}
