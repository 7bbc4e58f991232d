/*
 * Keeps a shared controller that shows or hides the floating SDK button and hands out its logo
 * position and size. The button is created lazily through an inner record, on whichever activity
 * is on top when it is first needed. Showing needs a non-empty stored token; without one the
 * button is hidden instead. The constructor registers the controller as an accelerometer listener,
 * and cleanUpBeforeDestroy unregisters it and tears the button down, so the two calls must be
 * paired.
 */
package com.sdk.arksdk.ui.widget.floatview.view;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.ui.widget.floatview.view.widget.SdkFloatButton;
import com.sdk.arksdk.utils.SensorServiceProvider;
import com.sdk.arksdk.utils.storage.UserInfo;

public class AttachViewController implements SensorEventListener {

    /**
     * volatile lets the double-checked locking in getInstance see a fully built object from any
     * thread.
     */
    private static volatile AttachViewController instance;
    private WindowViewRecord record;
    private boolean isFloatShow;//是否显示了悬浮View

    private OnFloatViewListener mFloatViewListener;

    /**
     * Sensor event timestamps are in nanoseconds, so these fields hold nanosecond times, not
     * wall-clock milliseconds.
     */
    private long lastFaceDownNanoTime;
    private long lastCatchEventNanoTime;
    private int eventOccurred;

    public static AttachViewController getInstance() {
        if (instance == null) {
            synchronized (AttachViewController.class) {
                if (instance == null) {
                    instance = new AttachViewController();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction registers one more accelerometer listener at UI rate, which only
     * cleanUpBeforeDestroy removes.
     */
    public AttachViewController() {

        record = new WindowViewRecord(this);

        SensorManager manager = SensorServiceProvider.getSensorManager();
        manager.registerListener(this, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);

        eventOccurred = 0;
    }

    public void showFloatView() {
        // A missing or empty token turns a show request into a hide, so the button is never shown
        // while logged out.
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            record.getFloatView().show();
            isFloatShow = true;
        } else {
            hideFloatView();
        }
    }

    public void hideFloatView() {
        if (record != null) {
            if (record.getFloatView() != null) {
                record.getFloatView().hide();
            }
        }
        isFloatShow = false;
    }

    public boolean isFloatShow() {
        // True only when the flag is set and the button reports itself visible. When the flag is
        // false, the ternary never calls getFloatView, so no button is created just to answer.
        return isFloatShow ? record.getFloatView().isVisible() : false;
    }

    public void showDropArea() {
    }

    public void hideDropArea() {
    }

    public boolean refreshDropAreaState(float x, float y) {
        return false;
    }

    public void cleanUpBeforeDestroy() {
        SensorServiceProvider.getSensorManager().unregisterListener(this);

        record.cleanUpBeforeDestroy();
    }

    private static class WindowViewRecord {
        private AttachViewController controller;
        private SdkFloatButton floatView;

        public WindowViewRecord(AttachViewController controller) {
            this.controller = controller;
        }

        public SdkFloatButton getFloatView() {
            if (floatView == null) {
                // The button is bound to the activity on top at this first call and is reused for
                // later calls.
                floatView = new SdkFloatButton(controller, ActivityDetector.getTopActivityByReflection());
            }
            return floatView;
        }

        public void cleanUpBeforeDestroy() {
            // Does nothing if the button was never created; otherwise it hides the button before
            // releasing it.
            if (floatView != null) {
                floatView.hide();
                floatView.cleanUpBeforeDestroy();
            }
        }

        public int[] getLogoLocal() {
           // Reads the field directly, so getFloatView must already have created the button.
           return floatView.getLogoLocal();
        }

        public int getIvLogoSize() {
            return floatView.getIvLogoSize();
        }
    }

    public void setOnFloatViewListener(OnFloatViewListener mFloatViewListener) {
        this.mFloatViewListener = mFloatViewListener;
    }

    public OnFloatViewListener getFloatViewListener() {
        return mFloatViewListener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * 缓存最后一次朝下事件
     */
    private void onFaceDown(SensorEvent event) {
        this.lastFaceDownNanoTime = event.timestamp;
    }

    public int[] getLogoLocal() {
        return record.getLogoLocal();
    }

    public int getIvLogoSize() {
        return record.getIvLogoSize();
    }
}
