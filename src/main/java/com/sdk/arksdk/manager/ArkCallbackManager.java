/*
 * Singleton that holds the callbacks the host game registers for init, login, logout, payment and
 * real-name events, and forwards each SDK notification to the matching listener. Each notify
 * method does nothing while its listener is unset, so a notification sent before registration is
 * dropped, not queued. Init success is delivered at most once per process, guarded by a static
 * flag under a class lock; init failure has no such guard.
 */
package com.sdk.arksdk.manager;

import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

/**
 * 此类用于管理开放给游戏的回调
 */
public class ArkCallbackManager {

    private ArkLoginListener loginListener;
    private ArkPayListener payListener;
    private ArkLogoutListener logoutListener;
    private ArkAuthenticationListener authListener;
    private ArkInitListener initListener;

    /**
     * Holder-class idiom: the instance is created when SingletonHolder is first loaded on the
     * first getInstance call, and JVM class initialization makes that creation thread-safe.
     */
    public static ArkCallbackManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ArkCallbackManager instance = new ArkCallbackManager();
    }

    /**
     * Static, so once set it stays true for the life of the process. Every later notifyInitSuccess
     * call is then ignored, even one made after a new init listener is set.
     */
    private static boolean initNotified = false;
    private ArkCallbackManager() {
    }

    /**
     * =============== call back ===============
     */

    /*通知初始化失败*/
    public void notifyInitFailed(String message) {
        if (initListener != null) {
            initListener.initFailed(message);
        }
    }

    /*通知初始化成功 只通知一次*/
    public void notifyInitSuccess() {
        // The null check comes before the lock. A call made while no listener is set therefore
        // leaves initNotified false, so a later call after setInitListener can still deliver
        // success.
        if (initListener != null) {
            synchronized (ArkCallbackManager.class) {
                // The test and the set happen inside the lock, so two threads arriving together
                // deliver initSuccess only once.
                if (!initNotified) {
                    initNotified = true;
                    initListener.initSuccess();
                }
            }
        }
    }

    /*通知登录结果成功*/
    public void notifyLoginSuccess(ArkLoginUserInfo loginUserInfo, int loginType) {
        if (loginListener != null) {
            loginListener.loginSuccess(loginUserInfo, loginType);
        }
    }

    /*通知登录结果失败*/
    public void notifyLoginError(String error, int loginType) {
        if (loginListener != null) {
            loginListener.loginError(error, loginType);
        }
    }

    /*通知注销结果成功*/
    public void notifyLogoutSuccess() {
        if (logoutListener != null) {
            logoutListener.logoutSuccess();
        }
    }

    /*通知注销结果失败*/
    public void notifyLogoutError(String errorMsg) {
        if (logoutListener != null) {
            logoutListener.logoutError(errorMsg);
        }
    }

    /*通知支付成功*/
    public void notifyPaySuccess() {
        if (payListener != null) {
            payListener.paySuccess();
        }
    }

    /*通知支付失败*/
    public void notifyPayFailed(String errorMsg) {
        if (payListener != null) {
            payListener.payFailed(errorMsg);
        }
    }

    /*通知实名认证成功*/
    public void notifyAuthSuccess() {
        if (authListener != null) {
            authListener.authenticationSuccess();
        }
    }

    /*通知启动强制实名*/
    public void notifyForceAuth() {
        if (authListener != null) {
            authListener.forceAuthentication();
        }
    }

    /**
     * =============== set listener ===============
     */

    public void setInitListener(ArkInitListener listener) {
        // Each setter replaces any earlier listener, and passing null turns that category of
        // callbacks off.
        this.initListener = listener;
    }

    public void setLoginListener(ArkLoginListener listener) {
        this.loginListener = listener;
    }

    public void setPayListener(ArkPayListener listener) {
        this.payListener = listener;
    }

    public void setLogoutListener(ArkLogoutListener listener) {
        this.logoutListener = listener;
    }

    public void setAuthListener(ArkAuthenticationListener listener) {
        this.authListener = listener;
    }
}
