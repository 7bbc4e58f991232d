package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * 持有Application和当前Activity，统一启动界面
 */
public class ActivityLauncher {

    public static ActivityLauncher getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ActivityLauncher instance = new ActivityLauncher();
    }

    private ActivityLauncher() {
    }

    private Application application;
    /**
     * 当前Activity（弱引用，避免泄漏）
     */
    private WeakReference<Activity> current = new WeakReference<>(null);

    /**
     * 在Application中初始化，跟踪当前Activity
     */
    public void init(Application app) {
        if (application != null) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
            }
        });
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
        return current.get();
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
        if (intent == null) {
            intent = new Intent(context, cls);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
