// Stand-in for the CSMaster framework's channel base (com.cs.master.api.CSMasterBaseSDK).
// It keeps the callbacks a channel answers through, reads the channel config from the asset
// csmaster/config.properties, limits the pay rate, and plays CSMaster's sign-in and order server:
// onGotUserInfo and onGotOrderInfo compute the user and the order from what they are given.
package com.cs.master.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterConfig;
import com.cs.master.entity.CSMasterConfigInfo;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.Properties;

public abstract class CSMasterBaseSDK {
    /** Channel config asset: the keys getConfigKeys names, and landscape=true|false. */
    public static final String CONFIG_ASSET = "csmaster/config.properties";
    /** Shortest time between two accepted pay requests. */
    public static final long PAY_INTERVAL_MS = 2000;

    protected Activity mActivity;
    protected CSMasterCallBack<CSMasterGotUserInfo> loginCallBack;
    protected CSMasterCallBack<Bundle> payCallBack;
    protected CSMasterQuitCallBack quitCallBack;
    protected final CSMasterConfigInfo configInfo = new CSMasterConfigInfo();
    public final CSMasterConfig masterConfig = new CSMasterConfig();
    /** SystemClock.elapsedRealtime of the last accepted pay request; 0 before the first. */
    protected long startTime;
    private int orderSeq;

    public void onCreate(Context context) {
        Properties props = new Properties();
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            props.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            LogUtil.i("channel config " + CONFIG_ASSET + " not read: " + e.getMessage());
        }
        for (String key : getConfigKeys()) {
            String value = props.getProperty(key);
            if (value != null) {
                configInfo.getSdkConfigMap().put(key, value.trim());
            }
        }
        masterConfig.setLandscape(Boolean.parseBoolean(props.getProperty("landscape", "true").trim()));
    }

    public void initGameActivity(Activity activity) {
        mActivity = activity;
    }

    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
        this.payCallBack = payCallBack;
        startTime = Math.max(1, SystemClock.elapsedRealtime());
    }

    /** True when no pay request was accepted within PAY_INTERVAL_MS before now. */
    protected boolean timeOut(long startTime) {
        return startTime == 0 || SystemClock.elapsedRealtime() - startTime >= PAY_INTERVAL_MS;
    }

    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo subUserInfo) {
        LogUtil.i("submitUserInfo " + action + " role " + subUserInfo.getRoleId());
    }

    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> switchCallBack) {
    }

    /** Sign-in check: the channel's token and user id make the CSMaster user; a missing one fails. */
    protected void onGotUserInfo(Activity activity, String channel, Map<String, String> params,
                                 CSMasterCallBack<CSMasterGotUserInfo> callBack) {
        String token = params == null ? null : params.get("token");
        String userId = params == null ? null : params.get("user_id");
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            callBack.onFailed(new CSMasterErrorInfo(-100103, "token无效"));
            return;
        }
        callBack.onSuccess(new CSMasterGotUserInfo(userId, channel + "_" + userId, token,
                params.get("game_id"), System.currentTimeMillis() / 1000));
    }

    /** Order creation: needs a product, a positive amount and the role; the order id is made here. */
    protected void onGotOrderInfo(Activity activity, String channel, CSMasterCpPayInfo payInfo, Map<String, Object> ext,
                                  CSMasterCallBack<CSMasterGotPayInfo> callBack) {
        if (payInfo == null || TextUtils.isEmpty(payInfo.getProductId()) || payInfo.getCpUserInfo() == null
                || !isPositive(payInfo.getAmount())) {
            callBack.onFailed(new CSMasterErrorInfo(-100204, "订单参数错误"));
            return;
        }
        String orderId = channel + System.currentTimeMillis() + (++orderSeq);
        callBack.onSuccess(new CSMasterGotPayInfo(orderId, payInfo.getExtra()));
    }

    private static boolean isPositive(String amount) {
        try {
            return Double.parseDouble(amount) > 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void onPause(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onStop(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onStart(Context context) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void destroySDK(Context context) {
    }

    public abstract void quit(Context context, CSMasterQuitCallBack quitCallBack);

    public abstract void logout(Context context, CSMasterCallBack<String> logoutCallBack);

    public abstract boolean hadPlatformQuitUI();

    public abstract String[] getConfigKeys();

    public abstract String getChannelName();

    public abstract String getPlatformVersion();
}
