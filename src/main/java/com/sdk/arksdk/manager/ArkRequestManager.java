/*
 * Sends the SDK's business requests to the server and turns their replies into SDK state and game
 * callbacks. Each request method builds a parameter map and signs the query built from that map.
 * It passes the same map values to the OrderApi call, so signed and sent values match, and runs
 * the call through HttpClient with a CallbackWrapper. Two fields carry state between calls.
 * switchingAccount is set by onLogout, cleared by the next successful login, and picks the login
 * code reported to the game. lastRole is set by reportRoleInfo and is what
 * RedEnvelopeManager.bindRole binds.
 */
package com.sdk.arksdk.manager;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayInfoStateBean;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.config.ArkConfig;
import com.sdk.arksdk.entity.ArkLoginUserInfoEntity;
import com.sdk.arksdk.http.HttpClient;
import com.sdk.arksdk.http.api.ApiException;
import com.sdk.arksdk.http.api.CallbackWrapper;
import com.sdk.arksdk.http.api.OrderApi;
import com.sdk.arksdk.http.api.RequestListener;
import com.sdk.arksdk.ui.activity.ArkBindingMobileActivity;
import com.sdk.arksdk.ui.activity.ArkPayActivity;
import com.sdk.arksdk.utils.SdkUtils;
import com.sdk.arksdk.utils.SignUtils;
import com.sdk.arksdk.utils.dialog.VisitorTipsDialog;
import com.sdk.arksdk.utils.storage.ArkSigner;
import com.sdk.arksdk.utils.storage.PrefsKeys;
import com.sdk.arksdk.utils.storage.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 与Ark服务器的业务请求：SDK配置、登录、角色上报、下单
 */
public class ArkRequestManager {

    public static ArkRequestManager getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static final ArkRequestManager instance = new ArkRequestManager();
    }

    private ArkRequestManager() {
    }

    /**
     * 注销后的第一次登录算作切换帐号登录
     */
    private boolean switchingAccount = false;

    /**
     * 最后上报的角色（红包绑定角色用）
     */
    private ArkRoleInfo lastRole;

    /**
     * Null until the first reportRoleInfo call; returns the very object that call received.
     */
    public ArkRoleInfo getLastRole() {
        return lastRole;
    }

    /**
     * 获取SDK配置
     */
    public void onSdkInitialized() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cp_id", ArkSigner.getInstance(PrefsKeys.SP_CONFIG).getString(PrefsKeys.KEY_CP_ID));
        // The signature covers only cp_id, read from the SP_CONFIG store.
        String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
        HttpClient.getInstance().execute(OrderApi.getInstance().settings(sign, map.get("cp_id")),
                new CallbackWrapper<JsonObject>(new RequestListener<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject data) {
                        // An empty body leaves every ArkConfig value as it was.
                        if (data == null) {
                            return;
                        }
                        // Each field passes its current value as the default, so a key that is
                        // missing or null keeps the previous setting; a reply holding only
                        // stateCode 2 changes stateCode and nothing else.
                        ArkConfig.stateCode = getInt(data, "stateCode", ArkConfig.stateCode);
                        ArkConfig.flagCode = getInt(data, "flagCode", ArkConfig.flagCode);
                        ArkConfig.cardStatus = getString(data, "cardStatus", ArkConfig.cardStatus);
                        ArkConfig.landscapeImageUrl = getString(data, "landscapeImageUrl", ArkConfig.landscapeImageUrl);
                        ArkConfig.portraitImageUrl = getString(data, "portraitImageUrl", ArkConfig.portraitImageUrl);
                    }

                    // A failed settings request is ignored, leaving ArkConfig unchanged.
                    @Override
                    public void onError(ApiException e) {
                    }
                }, ActivityLauncher.getInstance().getContext(), false, false));
    }

    /**
     * 用保存的帐号自动登录
     */
    public void autoLogin(String account, String password) {
        // A null screen listener sends login down the auto-login path: no screen receives errors,
        // and a positive error code reopens the login screen.
        login(account, password, null);
    }

    /**
     * 打开登录界面
     */
    public void startLogin() {
        ArkSdkManager.getInstance().openLogin();
    }

    /**
     * 注销后重新登录
     */
    public void onLogout() {
        // Set before the screen opens, so the next successful login reports the account-switch
        // code; a failed attempt leaves it set for the retry.
        switchingAccount = true;
        startLogin();
    }

    /**
     * 登录（登录界面传入screenListener，自行提示错误；自动登录传null）
     */
    public void login(final String account, final String password, final RequestListener<ArkLoginUserInfoEntity> screenListener) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("account", account);
        map.put("password", password);
        String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
        HttpClient.getInstance().execute(OrderApi.getInstance().login(sign, map.get("account"), map.get("password")),
                new CallbackWrapper<ArkLoginUserInfoEntity>(new RequestListener<ArkLoginUserInfoEntity>() {
                    @Override
                    public void onSuccess(ArkLoginUserInfoEntity entity) {
                        // Saves the user and notifies the game before the screen listener runs, so
                        // the screen closes only after the login is stored.
                        onLoginSuccess(entity, account, password);
                        if (screenListener != null) {
                            screenListener.onSuccess(entity);
                        }
                    }

                    @Override
                    public void onError(ApiException e) {
                        // The game hears of every failure, from the screen and from auto-login
                        // alike, with the current login code.
                        ArkCallbackManager.getInstance().notifyLoginError(e.getMessage(), loginCode());
                        // A screen gets the error itself; without one, only a positive error code
                        // opens the login screen, and a code of zero or below does nothing more.
                        if (screenListener != null) {
                            screenListener.onError(e);
                        } else if (e.getCode() > 0) {
                            // 服务器拒绝了保存的帐号，改用登录界面
                            startLogin();
                        }
                    }
                }, ActivityLauncher.getInstance().getContext(), true, screenListener == null));
    }

    private void onLoginSuccess(ArkLoginUserInfoEntity entity, String account, String password) {
        // Stored first, so everything started below finds the new user already saved.
        UserInfo.save(entity, account, password);
        ArkSdkManager.getInstance().showFloatView();
        Context context = ActivityLauncher.getInstance().getContext();
        // A missing mobile number takes priority over the real-name check, so a user lacking both
        // is only sent to binding in this call.
        if (TextUtils.isEmpty(entity.getMobile())) {
            // 未绑定手机号，先绑定
            ActivityLauncher.startActivity(context, ArkBindingMobileActivity.class);
        } else if (ArkSdkManager.getInstance().needRealName()) {
            // 已绑定手机号未实名，提示并开始实名倒计时
            VisitorTipsDialog.getInstance().showVisitorTips(ActivityLauncher.getInstance().getActivity());
            // The countdown runs for ArkConfig.ONE_HOUR_MS; its second argument is true only when
            // the server's flagCode is 1.
            ArkSdkManager.getInstance().startCountdown(ArkConfig.ONE_HOUR_MS, ArkConfig.flagCode == 1);
        }
        // Read before the flag is cleared: after onLogout the first success reports
        // UserSwitchAccountLogin, and later logins report UserStartUpLogin until the next logout.
        int code = loginCode();
        switchingAccount = false;
        ArkCallbackManager.getInstance().notifyLoginSuccess(SdkUtils.toLoginUserInfo(entity), code);
    }

    private int loginCode() {
        return switchingAccount ? ArkLoginCodeEnum.UserSwitchAccountLogin.getCode() : ArkLoginCodeEnum.UserStartUpLogin.getCode();
    }

    /**
     * 角色上报
     */
    public void reportRoleInfo(ArkRoleInfo roleInfo) {
        // Stored before the request, so the role counts for red-packet binding even if its report
        // fails.
        lastRole = roleInfo;
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserInfo.getUserId());
        map.put("role_id", roleInfo.getRole_id());
        map.put("role_name", roleInfo.getRole_name());
        map.put("role_level", roleInfo.getRole_level());
        map.put("role_vip", roleInfo.getRole_vip());
        map.put("server_id", roleInfo.getServer_id());
        map.put("server_name", roleInfo.getServer_name());
        String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
        HttpClient.getInstance().execute(OrderApi.getInstance().reportRole(UserInfo.getToken(), sign, map),
                new CallbackWrapper<Object>(new RequestListener<Object>() {
                    // Both outcomes are ignored; nothing retries a failed report.
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(ApiException e) {
                    }
                }, ActivityLauncher.getInstance().getContext(), false, false));
    }

    /**
     * 下单，成功后打开支付界面
     */
    public void pay(ArkPayParam data) {
        // The role inside the pay parameters must be set, since role_id and server_id are read
        // from it below.
        ArkRoleInfo role = data.getArkRoleInfo();
        Map<String, String> map = new HashMap<String, String>();
        map.put("user_id", UserInfo.getUserId());
        map.put("cp_order_id", data.getCp_order_id());
        map.put("product_id", data.getProduct_id());
        map.put("product_name", data.getProduct_name());
        map.put("product_desc", data.getProduct_desc());
        map.put("product_count", data.getProduct_count());
        map.put("product_price", String.valueOf(data.getProduct_price()));
        map.put("ext", data.getExt());
        map.put("role_id", role.getRole_id());
        map.put("server_id", role.getServer_id());
        String sign = SignUtils.sign(SdkUtils.buildSignedQuery(map));
        HttpClient.getInstance().execute(OrderApi.getInstance().createOrder(UserInfo.getToken(), sign, map),
                new CallbackWrapper<ArkPayInfoStateBean>(new RequestListener<ArkPayInfoStateBean>() {
                    @Override
                    public void onSuccess(ArkPayInfoStateBean order) {
                        // A successful call without an order body is turned into a pay failure, so
                        // the game still receives a result.
                        if (order == null) {
                            ArkCallbackManager.getInstance().notifyPayFailed("生成订单失败");
                            return;
                        }
                        Context context = ActivityLauncher.getInstance().getContext();
                        // The order reaches ArkPayActivity as JSON text in the ORDER_INFO_EXTRA
                        // extra.
                        ActivityLauncher.startActivityWithIntent(context, ArkPayActivity.class, new Intent(context, ArkPayActivity.class)
                                .putExtra(ArkPayActivity.ORDER_INFO_EXTRA, new Gson().toJson(order)));
                    }

                    @Override
                    public void onError(ApiException e) {
                        // Request failures go to the game's pay listener with the error message.
                        ArkCallbackManager.getInstance().notifyPayFailed(e.getMessage());
                    }
                }, ActivityLauncher.getInstance().getContext()));
    }

    /**
     * Returns def when the key is absent, JSON null or not readable as an int; "2" gives 2, while
     * "abc" throws NumberFormatException, which is caught and gives def.
     */
    private static int getInt(JsonObject data, String key, int def) {
        JsonElement e = data.get(key);
        try {
            return e == null || e.isJsonNull() ? def : e.getAsInt();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    /**
     * Absent or JSON null gives def; any other value goes through getAsString, so the number 5
     * becomes "5".
     */
    private static String getString(JsonObject data, String key, String def) {
        JsonElement e = data.get(key);
        return e == null || e.isJsonNull() ? def : e.getAsString();
    }
}
