/*
 * Singleton that keeps the Application given to init and looks up the foreground Activity through
 * ActivityDetector, falling back to the Application when there is none. Both static start helpers
 * use that context whenever the caller passes null, so init must run before any null-context
 * start.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;

/**
 * 持有Application和当前Activity，统一启动界面
 */
public class ActivityLauncher {

    public static ActivityLauncher getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and class
         * initialisation makes that thread-safe.
         */
        private static final ActivityLauncher instance = new ActivityLauncher();
    }

    private ActivityLauncher() {
    }

    private Application application;

    /**
     * 在Application中初始化；当前Activity由ActivityDetector跟踪
     */
    public void init(Application app) {
        application = app;
    }

    /**
     * 当前Activity，没有时返回Application
     */
    public Context getContext() {
        Activity activity = getActivity();
        return activity != null ? activity : application;
    }

    /**
     * 当前Activity（可能为null）
     */
    public Activity getActivity() {
        // Can be null, for example before any Activity has started, which is why getContext falls
        // back.
        return ActivityDetector.getTopActivityByReflection();
    }

    public static void startActivity(Context context, Class<?> cls) {
        if (context == null) {
            context = getInstance().getContext();
        }
        startActivityWithIntent(context, cls, new Intent(context, cls));
    }

    /**
     * 非Activity的Context启动时加上FLAG_ACTIVITY_NEW_TASK
     */
    public static void startActivityWithIntent(Context context, Class<?> cls, Intent intent) {
        if (context == null) {
            context = getInstance().getContext();
        }
        // A null intent is replaced by a plain one that targets cls.
        if (intent == null) {
            intent = new Intent(context, cls);
        }
        // Starting from a non-Activity context without FLAG_ACTIVITY_NEW_TASK makes Android throw;
        // an Activity context keeps the screen in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
