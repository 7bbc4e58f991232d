/*
 * Public facade for the host game. init loads asset credentials, and initOaid resolves the device
 * identifier and calls onAppReady, which requests permissions, initializes Tracking and reports
 * init success once. start installs the float-view click handler, opens an HTTP session and starts
 * its heartbeat, which onAppReady stops. Login, user center and payment check stored UserInfo, and
 * a real-name gate redirects to ArkRealNameActivity. The chosen orientation is applied by every
 * BaseActivity and also selects the banner image.
 */
package com.sdk.arksdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.reyun.tracking.sdk.Tracking;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.bean.UCOrientation;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.http.session.SessionCallback;
import com.sdk.arksdk.http.session.SessionHandler;
import com.sdk.arksdk.manager.report.PaymentReporter;
import com.sdk.arksdk.ui.activity.ArkAccountLoginActivity;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.sdk.arksdk.ui.activity.ArkUserActivity;
import com.sdk.arksdk.ui.widget.floatview.listener.OnFloatViewListener;
import com.sdk.arksdk.ui.widget.floatview.view.AttachViewController;
import com.sdk.arksdk.utils.ImageLoader;
import com.sdk.arksdk.utils.OaidHolder;
import com.sdk.arksdk.utils.OaidIdentifierListener;
import com.sdk.arksdk.utils.ResourceUtils;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.storage.ArkSigner;
import com.sdk.arksdk.utils.storage.PrefsKeys;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  开放到外的Api的封装
 *  */
public class ArkSdkManager {
    /**
     * 获取ArkSdkManager的单例
     *
     * @return
     */
    public static ArkSdkManager getInstance() {
        // Holder-class idiom: the single instance is created lazily and thread-safely on the first
        // call.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ArkSdkManager instance = new ArkSdkManager();
    }

    private ArkSdkManager() {

    }

    private Application application;
    /**
     * Filled by init from the properties file and passed to Tracking in initTracking, so init must
     * run before Tracking starts.
     */
    private String tiAppKey;

    /**
     * HTTP Session Handler
     */
    private SessionHandler sessionHandler;

    /**
     * 初始化状态
     */
    private int initStatus = -1;
    /**
     * 屏幕默认竖屏
     */
    private UCOrientation orientation = UCOrientation.Portrait;
    /**
     * 主应用是否就绪
     */
    private boolean sdkStarted = false;
    /**
     * Tracking 是否初始化
     */
    private boolean trackingInitialized = false;



    /**
     * 主应用就绪入口
     */
    public void start() {
        /**
         * 先设置悬浮窗点击监听
         */
        setupFloatView();
        /**
         * 然后创建Session
         */
        startLoginSession("");
        /**
         * 最后再启动心跳
         */
        startHeartbeat();
    }

    /**
     * 设置屏幕方向 方法提供到外部
     *
     * @param orientation
     */
    public void setOrientation(UCOrientation orientation) {
        // A null argument is ignored, which keeps the current orientation (portrait unless
        // changed).
        if (orientation != null) {
            this.orientation = orientation;
        }
    }

    /**
     * 初始化SDK
     *
     * @param application 全局上下文
     * @return 初始化结果
     */
    public boolean init(Application application) {
        // Stored first because initTracking later hands this application to Tracking.
        this.application = application;
        SdkUtils.init(application);

        // Both stored credentials are overwritten before the file is read, so a failed load never
        // leaves values from an earlier run in place.
        ArkSigner.getInstance(PrefsKeys.SP_CONFIG).put(PrefsKeys.KEY_CP_ID, "");
        ArkSigner.getInstance(PrefsKeys.SP_CONFIG).put(PrefsKeys.KEY_SECRET_KEY, "");

        try {
            Properties pps = new Properties();
            // A missing assets/arksdk/arkconfig.properties raises IOException, which the catch
            // below rethrows as RuntimeException.
            InputStream in = application.getAssets().open("arksdk/arkconfig.properties");
            pps.load(in);
            in.close();
            String cpId = pps.getProperty("");
            String secretKey = pps.getProperty("");
            tiAppKey = pps.getProperty("TiAppKey");
            String rangerAppId = pps.getProperty("RangerAppId");
            String rangerAppChannel = pps.getProperty("RangerAppChannel");

            // All three values must be non-empty. If any is missing, the init listener is told
            // that init failed and a RuntimeException is thrown.
            if (!TextUtils.isEmpty(cpId) && !TextUtils.isEmpty(secretKey) && !TextUtils.isEmpty(tiAppKey)) {
                ArkSigner.getInstance(PrefsKeys.SP_CONFIG).put(PrefsKeys.KEY_CP_ID, cpId);
                ArkSigner.getInstance(PrefsKeys.SP_CONFIG).put(PrefsKeys.KEY_SECRET_KEY, secretKey);
                LogUtils.d(ArkConfig.LOG_TAG, "初始化加载配置文件成功");
            } else {
                String errorMsg = "";
                LogUtils.d(ArkConfig.LOG_TAG, errorMsg);
                ArkCallbackManager.getInstance().notifyInitFailed(errorMsg);
                // This escapes the method because only IOException is caught below.
                throw new RuntimeException(errorMsg);
            }
            // 初始化Ranger上报
            PaymentReporter.init(application, rangerAppId, rangerAppChannel);
        } catch (IOException e) {
            e.printStackTrace();
            // On this path no init-failed callback is sent; the caller sees only the exception.
            String errorMsg = "" + e.getMessage();
            LogUtils.d(ArkConfig.LOG_TAG, errorMsg);
            throw new RuntimeException(errorMsg);
        }
        // Every failure throws, so a return from this method is always true.
        return true;
    }

    /**
     * OAID获取完毕后调用，完成启动流程
     *
     */
    public void onAppReady() {
        // The heartbeat is stopped on every call, including calls that return early below.
        stopHeartbeat();
        // initStatus为-1表示OAID还没初始化
        if (initStatus == -1 || sdkStarted) {
            // The method returns early while OAID handling is still pending (status -1) or once
            // startup has already run. sdkStarted makes the rest of this method run once.
            return;
        }

        sdkStarted = true;
        // 接下来申请权限，之后初始化 Tracking
        requestPermissions();

        ArkRequestManager.getInstance().onSdkInitialized();
    }

    public void checkLoginState() {
        // Auto-login needs a stored token, account and password. If any one is empty, the normal
        // login flow starts.
        if (!TextUtils.isEmpty(UserInfo.getToken())
                && !TextUtils.isEmpty(UserInfo.getAccount())
                && !TextUtils.isEmpty(UserInfo.getPassword())) {
            ArkRequestManager.getInstance().autoLogin(UserInfo.getAccount(), UserInfo.getPassword());
        } else {
            ArkRequestManager.getInstance().startLogin();
        }
    }

    /**
     * 在BaseActivity onCreate中按设定的方向设置屏幕方向
     */
    public void applyOrientation(Activity activity) {
        // Landscape and the two sensor modes have their own cases, and every other value falls to
        // portrait. Each case requests a change only when the activity's current request differs.
        switch (orientation) {
            case Landscape:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            default:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case SensorLandscape:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                }
                break;
            case SensorPortrait:
                if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                break;
        }
    }

    /**
     * 显示悬浮窗口
     */
    public void showFloatView() {
        AttachViewController.getInstance().showFloatView();
    }

    /**
     * 隐藏悬浮窗口
     */
    public void hideFloatView() {
        AttachViewController.getInstance().hideFloatView();
    }

    /**
     * 清理悬浮窗口
     */
    public void cleanUpFloatView() {
        AttachViewController.getInstance().cleanUpBeforeDestroy();
    }

    /**
     * 登录
     */
    public void openLogin() {
        // This uses the launcher's current activity, while the other entry points here use its
        // context.
        ActivityLauncher.startActivity(ActivityLauncher.getInstance().getActivity(), ArkAccountLoginActivity.class);
    }

    /**
     * 注销
     */
    public void logout() {
        // 清除本地用户信息
        UserInfo.clear();
        // 取消实名倒计时
        if (countDownTimer != null) {
            // Cancelling stops a pending real-name prompt from firing after logout. Nulling the
            // field lets startCountdown create a fresh timer on the next login.
            countDownTimer.cancel();
            countDownTimer=null;
        }
        // The logout listener is notified before the float view is hidden and before the request
        // manager is told.
        ArkCallbackManager.getInstance().notifyLogoutSuccess();
        hideFloatView();
        ArkRequestManager.getInstance().onLogout();
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter() {
        // The user center checks only the real name, while needRealName also requires an ID card.
        if (TextUtils.isEmpty(UserInfo.getRealName())) {
            // 如果实名验证还未通过，跳实名
            Toast.makeText(ActivityLauncher.getInstance().getContext(), "", Toast.LENGTH_SHORT).show();
            // Each route into ArkRealNameActivity passes its own EntranceClass code: 10003 here,
            // 10004 from pay and 10005 from navigateRealName.
            ActivityLauncher.startActivityWithIntent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class,
                new Intent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class)
                    .putExtra("EntranceClass", 10003));
            return;
        }
        // 跳到用户中心
        ActivityLauncher.startActivity(ActivityLauncher.getInstance().getContext(), ArkUserActivity.class);
    }

    /**
     * 角色信息上报
     */
    public void reportRoleInfo(ArkRoleInfo roleInfo) {
        // 参数判空
        if (roleInfo == null) {
            LogUtils.e(ArkConfig.LOG_TAG, "角色上报参数为Null");
            return;
        }
        // A non-null role is forwarded unchanged to the request manager.
        ArkRequestManager.getInstance().reportRoleInfo(roleInfo);
    }

    /**
     * 支付接口
     */
    public void pay(ArkPayParam data) {
        // Checks run in order: token, price, role, then real name, and the first failure stops the
        // payment. A missing token only shows a toast and sends no payFailed callback.
        if (TextUtils.isEmpty(UserInfo.getToken())) {
            Toast.makeText(ActivityLauncher.getInstance().getContext(), "您的登录已过期，请重新登录！", Toast.LENGTH_SHORT).show();
            return;
        }

        // A price of 0 or below, for example 0 or -1, is reported to the pay listener as a
        // failure.
        if (data.getProduct_price() <= 0) {
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败，支付金额必须大于0");
            return;
        }

        if (data.getArkRoleInfo() == null) {
            ArkCallbackManager.getInstance().notifyPayFailed("支付失败，角色信息不能为空");
            return;
        }

        if (needRealName()) {
            // 如果实名验证还未通过，跳实名
            Toast.makeText(ActivityLauncher.getInstance().getContext(), "", Toast.LENGTH_SHORT).show();
            // The pay parameters travel to the real-name screen as JSON under PayDataJsonName. No
            // payment request is sent from here.
            ActivityLauncher.startActivityWithIntent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class,
                new Intent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class)
                    .putExtra("EntranceClass", 10004)
                    .putExtra("PayDataJsonName", new Gson().toJson(data, new TypeToken<ArkPayParam>() {}.getType())));
            return;
        }

        ArkRequestManager.getInstance().pay(data);
    }

    /**
     * 请求系统权限
     */
    private void requestPermissions() {
        try {
            // Granting, denying and an exception all end the same way: initTracking followed by
            // notifyInitSuccess. Init therefore reports success whatever permissions the user
            // allows.
            PermissionUtils.permission("android.permission.READ_PHONE_STATE", "android.permission-group.STORAGE")
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(List<String> granted) {
                        initTracking();
                        // 通知上层初始化成功
                        ArkCallbackManager.getInstance().notifyInitSuccess();
                    }

                    @Override
                    public void onDenied(List<String> deniedForever, List<String> denied) {
                        initTracking();
                        ArkCallbackManager.getInstance().notifyInitSuccess();
                    }
                })
                .request();
        } catch (Exception e) {
            e.printStackTrace();
            initTracking();
            // 通知上层初始化成功
            ArkCallbackManager.getInstance().notifyInitSuccess();
        }
    }

    /**
     * Tracking初始化
     */
    private void initTracking() {
        // A class lock plus a flag ensure Tracking is initialized once, even if both a callback
        // and the catch path reach this point.
        synchronized (ArkSdkManager.class) {
            if (!trackingInitialized) {
                trackingInitialized = true;
                Tracking.initWithKeyAndChannelId(application,tiAppKey,"_default_");
            }
        }
    }

    /**
     * 初始化OAID
     */
    public void initOaid() {
        // The comparison is strictly greater. With oaidMinSdk at P (28), an API 28 device skips
        // the lookup and gets status 1, while API 29 and above perform it.
        if (Build.VERSION.SDK_INT > ArkConfig.oaidMinSdk) {
            // A failed supplierconfig.json check throws to the caller before any lookup starts.
            if (!readSupplierConfig()) {
                throw new NullPointerException("Msa配置文件supplierconfig.json错误");
            }
            // 匿名OAID获取
            try {
                new OaidIdentifierListener(new OaidIdentifierListener.OaidCallback() {
                    @Override
                    public void onSuccess(final String oaid) {
                        // The OAID is kept only if it is non-empty and longer than 5 characters. A
                        // 5-character value is discarded, yet the status still becomes 1.
                        if (!TextUtils.isEmpty(oaid) && oaid.length() > 5) {
                            OaidHolder.oaid = oaid;
                            ArkSigner.getInstance(PrefsKeys.SP_DEVICE).put(PrefsKeys.KEY_OAID, oaid);
                        }
                        // The status is set before onAppReady is called, because onAppReady
                        // returns at once while the status is -1.
                        initStatus = 1;
                        onAppReady();
                    }

                    @Override
                    public void onFailure() {
                        initStatus = 2;
                        onAppReady();
                    }
                }).initOaid(ActivityLauncher.getInstance().getContext().getApplicationContext());
            } catch (Exception e) {
                // 出错按获取失败处理
                initStatus = 2;
                e.printStackTrace();
            }
        } else {
            // The status becomes 1 without a lookup, and onAppReady is not called from this
            // branch.
            initStatus = 1;
        }
    }

    /**
     * Shared by startCountdown and logout. A non-null value means a timer was created and not yet
     * cleared by logout, even if it has already finished.
     */
    public CountDownTimer countDownTimer;
    /**
     * 启动计时界面
     *
     * @param cdTime        计时时长
     * @param realnameCheck 是否强制验证
     */
    public void startCountdown(long cdTime, boolean realnameCheck) {
        /**
         * 强制验证时立即跳转，否则计时结束后再检查实名
         */
        if (realnameCheck) {
            // A forced check opens the real-name screen at once and creates no timer.
            navigateRealName();
        } else if (countDownTimer == null) {
            // The tick interval equals the total duration, so the timer is used only for its
            // single onFinish. For example, cdTime = ONE_HOUR_MS gives one real-name check after
            // an hour.
            countDownTimer = new CountDownTimer(cdTime, cdTime) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    // Real-name status is checked again when the timer ends, so a user who
                    // verified during the countdown is not redirected.
                    if (needRealName()) {
                        navigateRealName();
                    } else if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 立即跳转实名认证
     */
    private void navigateRealName() {
        ActivityLauncher.startActivityWithIntent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class,
            new Intent(ActivityLauncher.getInstance().getContext(), ArkRealNameActivity.class)
                .putExtra("EntranceClass", 10005));
        // The game is told a forced real-name check began after the screen is launched.
        ArkCallbackManager.getInstance().notifyForceAuth();
    }

    public boolean needRealName() {
        // Both the real name and the ID card must be stored; either one being empty counts as
        // unverified.
        return TextUtils.isEmpty(UserInfo.getRealName()) || TextUtils.isEmpty(UserInfo.getIdCard());
    }

    /**
     * 检查supplierconfig.json中vivo的appid
     */
    private boolean readSupplierConfig() {
        BufferedReader reader;
        StringBuilder result = new StringBuilder();
        // Reads the whole of supplierconfig.json into one string, then descends supplier → vivo →
        // appid. An I/O or JSON error returns false, which makes initOaid throw.
        try {
            reader = new BufferedReader(
                new InputStreamReader(ActivityLauncher.getInstance().getContext().getAssets().open("supplierconfig.json")));
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            reader.close();
            String json = result.toString();
            JSONObject supplierJson = (JSONObject) new JSONObject(json).get("supplier");
            JSONObject vivo = (JSONObject)supplierJson.get("vivo");
            String value = (String)vivo.get("appid");
            if (!"".equals(value)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    /**
     * 开始HTTP Session
     */
    public void startLoginSession(String json) {
        // Each call replaces sessionHandler without stopping the previous handler, so
        // stopHeartbeat reaches only the most recent one.
        sessionHandler = new SessionHandler(ActivityLauncher.getInstance().getContext(), new SessionCallback() {
            @Override
            public void onComplete() {
            }
        }, json, false);
    }

    /**
     * 开始HTTP心跳
     */
    public void startHeartbeat() {
        if (sessionHandler != null) {
            // The start request is posted as a message to the session handler, and nothing happens
            // when no session exists.
            sessionHandler.obtainMessage(SessionHandler.MSG_START_HEARTBEAT).sendToTarget();
        }
    }

    /**
     * 停止HTTP心跳
     */
    public void stopHeartbeat() {
        if (sessionHandler != null) {
            sessionHandler.obtainMessage(SessionHandler.MSG_STOP_HEARTBEAT).sendToTarget();
            // Nulling the handler makes later heartbeat calls no-ops until startLoginSession runs
            // again.
            sessionHandler = null;
        }
    }

    /**
     * 窗口点击回调
     */
    private void setupFloatView() {
        AttachViewController.getInstance().setOnFloatViewListener(new OnFloatViewListener() {
            @Override
            public void onClick() {
                // A float-view click goes through openUserCenter, so it is subject to the same
                // real-name gate.
                ArkSdkManager.getInstance().openUserCenter();
            }
        });
    }

    /**
     * 按横竖屏加载对应的图片
     *
     * @param activity
     */
    public void showBanner(Activity activity, ImageView iv) {
        String url = "";
        // Sensor landscape shares the landscape image. Portrait and sensor portrait use the
        // portrait image.
        if (orientation == UCOrientation.Landscape || orientation == UCOrientation.SensorLandscape) {
            url = ArkConfig.landscapeImageUrl;
        } else {
            url = ArkConfig.portraitImageUrl;
        }
        // With no address configured, a bundled drawable is shown. Otherwise the URL is loaded,
        // with that same drawable id also passed to the loader.
        if (TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().loadResource(activity, ResourceUtils.getDrawableId(activity, ""), iv);
        } else {
            ImageLoader.getInstance().loadUrl(activity, url, ResourceUtils.getDrawableId(activity, ""), iv);
        }
    }
}
