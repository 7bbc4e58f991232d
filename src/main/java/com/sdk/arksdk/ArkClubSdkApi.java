/*
 * Singleton facade for the game: each public method either stores a listener in ArkCallbackManager
 * or forwards to ArkSdkManager. The expected order is initApplication from Application.onCreate,
 * then initSdk from the main Activity, then login, pay, setRole and switchAccount. The lifecycle
 * hooks show the float view on start and resume only when a token is stored, hide it on pause and
 * stop, and clean it up on destroy.
 */
package com.sdk.arksdk;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;
import com.sdk.arksdk.manager.ArkCallbackManager;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.ui.widget.floatview.util.activity.ActivityDetector;
import com.sdk.arksdk.utils.storage.UserInfo;

/**
 * 提供给游戏调用的Api
 */
public class ArkClubSdkApi {

    public static ArkClubSdkApi getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ArkClubSdkApi instance = new ArkClubSdkApi();
    }

    private ArkClubSdkApi() {
    }

    /**
     * 在Application onCreate中调用
     */
    public void initApplication(Application application, UCOrientation orientation) {
        // The launcher and the detector get the Application first, so later context and
        // top-Activity lookups have something to use.
        ActivityLauncher.getInstance().init(application);
        ActivityDetector.getInstance().init(application);
        // The orientation is set on the manager before its init runs.
        ArkSdkManager.getInstance().setOrientation(orientation);
        ArkSdkManager.getInstance().init(application);
    }

    /**
     * 在游戏主Activity中初始化
     */
    public void initSdk(Activity activity, ArkInitListener listener) {
        // The init listener is registered before start() is called, so it is in place for whatever
        // start reports.
        ArkCallbackManager.getInstance().setInitListener(listener);
        ArkSdkManager.getInstance().start();
        ArkSdkManager.getInstance().initOaid();
    }

    public void addLoginListener(ArkLoginListener listener) {
        ArkCallbackManager.getInstance().setLoginListener(listener);
    }

    public void addLogoutListener(ArkLogoutListener listener) {
        ArkCallbackManager.getInstance().setLogoutListener(listener);
    }

    public void addAuthenticationListener(ArkAuthenticationListener listener) {
        ArkCallbackManager.getInstance().setAuthListener(listener);
    }

    public void addPayListener(ArkPayListener listener) {
        ArkCallbackManager.getInstance().setPayListener(listener);
    }

    public void login() {
        // Only asks the manager to check the login state; what the player sees depends on that
        // check.
        ArkSdkManager.getInstance().checkLoginState();
    }

    public void pay(ArkPayParam payParam) {
        ArkSdkManager.getInstance().pay(payParam);
    }

    /**
     * 角色信息上报
     */
    public void setRole(ArkRoleInfo roleInfo) {
        ArkSdkManager.getInstance().reportRoleInfo(roleInfo);
    }

    /**
     * 切换帐号
     */
    public void switchAccount() {
        // Switching accounts is carried out as a logout in the manager.
        ArkSdkManager.getInstance().logout();
    }

    /**
     * Start and resume both call showFloatIfLogin, so showFloatView can run twice in a row.
     */
    public void onStart(Activity activity) {
        showFloatIfLogin();
    }

    public void onResume(Activity activity) {
        showFloatIfLogin();
    }

    public void onPause(Activity activity) {
        ArkSdkManager.getInstance().hideFloatView();
    }

    public void onStop(Activity activity) {
        ArkSdkManager.getInstance().hideFloatView();
    }

    public void onDestory() {
        ArkSdkManager.getInstance().cleanUpFloatView();
    }

    /**
     * 已登录时显示悬浮窗
     */
    private void showFloatIfLogin() {
        // Login state is judged only by the stored token; TextUtils.isEmpty treats both null and
        // "" as logged out.
        if (!TextUtils.isEmpty(UserInfo.getToken())) {
            ArkSdkManager.getInstance().showFloatView();
        }
    }
}
