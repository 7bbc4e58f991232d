/*
 * Follows activities through Application lifecycle callbacks and reports changes to registered
 * listeners. It keeps the live activities ordered by their last create or resume, the current top
 * one, and a count of started activities that marks foreground and background. Create and resume
 * move an activity to the end and make it top, and destroying the top promotes the newest
 * remaining one. Moves of the count between 0 and 1 fire foreground changes. Nothing is tracked
 * until init registers the callbacks.
 */
package com.sdk.arksdk.ui.widget.floatview.util.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过Application的生命周期回调跟踪栈顶Activity和前后台状态
 */
public class ActivityDetector implements Application.ActivityLifecycleCallbacks {

    public interface ActivityChangedListener {
        void onChanged(Activity oldTopActivity, Activity newTopActivity);

        void onDestroy(Activity topActivity);

        void onPaused(Activity topActivity);

        void onForegroundChanged(boolean foreground, Activity topActivity);
    }

    private static final ActivityDetector instance = new ActivityDetector();

    private Application application;
    // 存活的Activity，最近创建或恢复的在最后
    private final List<Activity> activities = new ArrayList<>();
    /**
     * Copy-on-write, so a listener may register or unregister itself during a dispatch without
     * disturbing the loop.
     */
    private final List<ActivityChangedListener> listeners = new CopyOnWriteArrayList<>();
    private Activity topActivity;
    /**
     * Number of activities between onStart and onStop; reset by init.
     */
    private int startedCount;

    public static ActivityDetector getInstance() {
        return instance;
    }

    /**
     * Registering again with the same Application does nothing. A different Application (a new
     * process in tests) replaces the old one and starts the tracking afresh.
     */
    public synchronized void init(Application app) {
        if (app == null || app == application) {
            return;
        }
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(this);
        }
        // State from the old Application is dropped; activities started earlier are unknown until
        // their next lifecycle event.
        activities.clear();
        topActivity = null;
        startedCount = 0;
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public void registerActivityChangedListener(ActivityChangedListener listener) {
        // A null listener or one already registered (by equals) is ignored, so each listener is
        // notified once per event.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterActivityChangedListener(ActivityChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * The tracked top activity. Only when nothing is tracked yet (init not called) the activity
     * records of ActivityThread are read by reflection.
     */
    public static Activity getTopActivityByReflection() {
        // Reflection is also used after the last tracked activity is destroyed, since top is then
        // null.
        Activity top = instance.topActivity;
        return top != null ? top : readActivityThread();
    }

    @SuppressLint("PrivateApi")
    private static Activity readActivityThread() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Method current = threadClass.getMethod("currentActivityThread");
            Object thread = current.invoke(null);
            Field activitiesField = threadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map<?, ?> records = (Map<?, ?>) activitiesField.get(thread);
            Activity fallback = null;
            // Returns the first record not marked paused; if every record is paused, it returns
            // the activity of the last record visited, and an empty map gives null.
            for (Object record : records.values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                Field pausedField = record.getClass().getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    return activity;
                }
                fallback = activity;
            }
            return fallback;
        } catch (Throwable e) {
            return null;
        }
    }

    private void setTop(Activity now) {
        Activity old = topActivity;
        // No event fires when the top is unchanged, for example when the top activity resumes
        // again.
        if (old == now) {
            return;
        }
        topActivity = now;
        for (ActivityChangedListener listener : listeners) {
            listener.onChanged(old, now);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Remove then add moves an existing entry to the end instead of listing it twice.
        activities.remove(activity);
        activities.add(activity);
        setTop(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Only the 0-to-1 step fires: A starts (foreground true), B starts (2), A stops (1), B
        // stops (0, foreground false).
        if (startedCount++ == 0) {
            for (ActivityChangedListener listener : listeners) {
                listener.onForegroundChanged(true, activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
        setTop(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Pausing does not change the top; only create, resume or destruction of the top does.
        for (ActivityChangedListener listener : listeners) {
            listener.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The check keeps the count at 0 when an activity started before init stops, instead of
        // letting it go negative.
        if (startedCount > 0 && --startedCount == 0) {
            for (ActivityChangedListener listener : listeners) {
                // Reports the tracked top, which may differ from the activity being stopped.
                listener.onForegroundChanged(false, topActivity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * When the top activity goes, the most recent remaining one becomes the top.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
        for (ActivityChangedListener listener : listeners) {
            // Listeners receive the destroyed activity itself, before any new top is chosen.
            listener.onDestroy(activity);
        }
        if (activity == topActivity) {
            // With list [A, B] and top B, destroying B leaves [A] and fires onChanged(B, A);
            // destroying the last one sets top to null.
            setTop(activities.isEmpty() ? null : activities.get(activities.size() - 1));
        }
    }
}
