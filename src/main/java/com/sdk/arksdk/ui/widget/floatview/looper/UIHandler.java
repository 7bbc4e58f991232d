/*
 * Shares one lazily created main-looper Handler, so every posted runnable runs on the UI thread.
 */
package com.sdk.arksdk.ui.widget.floatview.looper;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class UIHandler {
    private static Handler handler;

    /**
     * Built on first use, and rebuilt if the main looper has been replaced.
     */
    private static Handler getHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * @param removeOld true 先移除尚未执行的同一个runnable，再重新投递
     */
    public static void postDelayed(Runnable runnable, long delayMillis, boolean removeOld) {
        // Removal matches the same Runnable instance; posting r for 3000 ms twice with removeOld
        // runs it once, 3000 ms after the second post.
        if (removeOld) {
            getHandler().removeCallbacks(runnable);
        }
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }
}
