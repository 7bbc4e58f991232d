/*
 * Fetches the SensorManager and WindowManager system services through the application context
 * behind ActivityLauncher's current context.
 */
package com.sdk.arksdk.utils;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.sdk.arksdk.ActivityLauncher;

/**
 * 系统服务（取自Application上下文）
 */
public final class SensorServiceProvider {

    private SensorServiceProvider() {
    }

    /**
     * ActivityLauncher must already hold a context before either getter is called.
     */
    private static Context appContext() {
        return ActivityLauncher.getInstance().getContext().getApplicationContext();
    }

    public static SensorManager getSensorManager() {
        return (SensorManager) appContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public static WindowManager getWindowManager() {
        return (WindowManager) appContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
