/*
 * Connects the CSMaster base SDK to the Ark channel SDK. initGameActivity starts Ark and registers
 * listeners for init, login, logout, anti-addiction and payment, and these listeners turn Ark
 * results into calls on the CSMaster callbacks held in fields. login works only after the init
 * listener has set inited, so initGameActivity must run first. A payment goes from doPayBySDK
 * through channelPay and onGotOrderInfo to Ark's pay, and the pay listener then reports the order
 * id kept from that step. Lifecycle methods pass mActivity on to Ark.
 */
package com.lib.csmaster.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cs.master.api.CSMasterBaseSDK;
import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.pay.CSMasterGotPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.cs.master.utils.LogUtil;
import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.ArkLoginCodeEnum;
import com.sdk.arksdk.bean.ArkPayParam;
import com.sdk.arksdk.bean.ArkRoleInfo;
import com.sdk.arksdk.entity.ArkLoginUserInfo;
import com.sdk.arksdk.listener.ArkAuthenticationListener;
import com.sdk.arksdk.listener.ArkInitListener;
import com.sdk.arksdk.listener.ArkLoginListener;
import com.sdk.arksdk.listener.ArkLogoutListener;
import com.sdk.arksdk.listener.ArkPayListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class CSMasterSDK extends CSMasterBaseSDK {
    /**
     * Lazily created singleton, built under the class lock with a second null check so two threads
     * cannot each create one.
     */
    private static CSMasterSDK masterSDK;
    /**
     * Order id of the most recent order; channelPay sets it and the pay listener reads it, so a
     * newer order overwrites an older one.
     */
    private String orderId;
    /**
     * Package-private; setFloatViewSwitchAccountListener sets it, and the logout listener reads
     * it.
     */
    CSMasterCallBack<CSMasterGotUserInfo> switchCallBack;
    private CSMasterCallBack<String> logoutCallBack;
    private final String CHANNEL_NAME = "shengyue";
    /**
     * Set only by the Ark init listener; login reads it and reports failure while it is false.
     */
    private boolean inited=false;

    public static CSMasterSDK getInstance() {
        if (masterSDK == null) {
            synchronized (CSMasterSDK.class) {
                if (masterSDK == null) {
                    masterSDK = new CSMasterSDK();
                }
            }
        }
        return masterSDK;
    }

    @Override
    public void initGameActivity(Activity act) {
        super.initGameActivity(act);
        //初始化
        ArkClubSdkApi.getInstance().initSdk(act, new ArkInitListener() {
            @Override
            public void initSuccess() {
                //初始化成功回调
                inited=true;
            }

            @Override
            public void initFailed(String errorMsg) {
                //初始化错误回调
                inited=false;
            }
        });
        //登录回调
        ArkClubSdkApi.getInstance().addLoginListener(new ArkLoginListener() {
            @Override
            public void loginSuccess(ArkLoginUserInfo arkLoginUserInfo, int loginTypeCode) {
                // Both branches are empty, so startup logins and switch-account logins take the
                // same path below.
                if(ArkLoginCodeEnum.UserStartUpLogin.getCode()==loginTypeCode){
                    //用户在游戏启动时自动登录游戏直接回调
                }else if(ArkLoginCodeEnum.UserSwitchAccountLogin.getCode()==loginTypeCode){
                    //用户调ArkClubSdkApi中的switchAccount()方法切换帐号之后重新登录游戏回调

                }
                // Builds the Ark token, the game_id from the channel config map (the key listed by
                // getConfigKeys) and the Ark user id, and passes them to onGotUserInfo with this
                // channel's name.
                Map<String, String> params = new HashMap<>();
                params.put("token", arkLoginUserInfo.getToken());
                params.put("game_id", configInfo.getSdkConfigMap().get("game_id"));
                params.put("user_id", arkLoginUserInfo.getUser_id());
                CSMasterSDK.this.onGotUserInfo(mActivity, CSMasterSDK.this.getChannelName(), params, new CSMasterCallBack<CSMasterGotUserInfo>() {
                    @Override
                    public void onSuccess(CSMasterGotUserInfo obj) {
                        Log.e("tag", "Get user information success");
                        // The user info from onGotUserInfo is passed unchanged to the login
                        // callback.
                        loginCallBack.onSuccess(obj);
                    }

                    @Override
                    public void onFailed(CSMasterErrorInfo errorInfo) {
                        Log.e("tag", "Get user information faile");
                        loginCallBack.onFailed(errorInfo);
                    }
                });
            }

            @Override
            public void loginError(String errorMsg, int loginTypeCode) {
                // Ark's errorMsg and loginTypeCode are not forwarded; the caller gets code -100103
                // with an empty message, the same code login reports before init succeeds.
                loginCallBack.onFailed(new CSMasterErrorInfo(-100103, ""));
            }
        });
        //切换account
        ArkClubSdkApi.getInstance().addLogoutListener(new ArkLogoutListener() {
            @Override
            public void logoutSuccess() {
                // A switch-account listener, when set, hears the logout as a failure with -1000103;
                // the callback given to logout hears it as a success.
                if (switchCallBack != null) {
                    switchCallBack.onFailed(new CSMasterErrorInfo(-1000103, "用户失效"));
                    Log.e("tag", "退出账号");
                }
                // This runs whether or not a switch-account listener was notified above.
                if (logoutCallBack != null) logoutCallBack.onSuccess("退出账号");
            }

            @Override
            public void logoutError(String errorMsg) {

            }
        });

        //防沉迷认证
        ArkClubSdkApi.getInstance().addAuthenticationListener(new ArkAuthenticationListener() {
            @Override
            public void authenticationSuccess() {

            }

            @Override
            public void forceAuthentication() {

            }
        });

        //支付回调
        ArkClubSdkApi.getInstance().addPayListener(new ArkPayListener() {
            @Override
            public void paySuccess() {
                // The result bundle holds only key_order_id, read from the orderId field that
                // channelPay set.
                Bundle p = new Bundle();
                p.putString("key_order_id", orderId);
                payCallBack.onSuccess(p);
            }

            @Override
            public void payFailed(String errorMsg) {
                // Ark's errorMsg is dropped, so every Ark payment failure reaches the caller as
                // -100201.
                payCallBack.onFailed(new CSMasterErrorInfo(-100201,"支付失败"));
            }
        });
    }

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
    }

    @Override
    public void login(Context context, CSMasterCallBack<CSMasterGotUserInfo> loginCallBack) {
        super.login(context, loginCallBack);
        // inited is false until Ark's init success callback runs, so a login before then fails at
        // once with -100103 and Ark's login is not called.
        if(inited){
            channelLogin();

        }else{
            // Failure goes through the loginCallBack field, not through the parameter.
            this.loginCallBack.onFailed(new CSMasterErrorInfo(-100103, "登录失败"));
        }
    }

    private void channelLogin() {
        ArkClubSdkApi.getInstance().login();
    }

    @Override
    public void doPayBySDK(Context context, CSMasterCpPayInfo cpPayInfo, CSMasterCallBack<Bundle> payCallBack) {
         // The payment goes ahead only when timeOut(startTime) is true; otherwise only a log line
         // is written and no pay callback runs.
         if (timeOut(startTime)) {
            // The base call runs before channelPay.
            super.doPayBySDK(context, cpPayInfo, payCallBack);
             channelPay(cpPayInfo);
         } else {
             Log.e("libMaster", "支付操作频繁");
         }
    }

    private void channelPay(final CSMasterCpPayInfo cpPayInfo) {
        // No extra fields are sent with the order request.
        Map<String, Object> ext = new HashMap<>();
        // First creates an order through onGotOrderInfo; the Ark payment is started only from its
        // success callback, once an order id exists.
        onGotOrderInfo(mActivity, getChannelName(), cpPayInfo, ext, new CSMasterCallBack<CSMasterGotPayInfo>() {
            @Override
            public void onSuccess(CSMasterGotPayInfo obj) {
                 //生成订单号成功
                orderId = obj.getOrderId();
                ArkPayParam payParam = new ArkPayParam();
                payParam.setCp_order_id(orderId);//订单号
                // The amount is in yuan and converted to fen, so "6" gives 600 and "6.50" gives 650.
                payParam.setProduct_price(new BigDecimal(cpPayInfo.getAmount()).movePointRight(2).intValue());//价格（单位为分）
                payParam.setProduct_id(cpPayInfo.getProductId());//商品id
                payParam.setProduct_name(cpPayInfo.getProductName());//商品名称
                // The product name is also used as the description.
                payParam.setProduct_desc(cpPayInfo.getProductName());//商品描述
                // The count becomes a string by concatenation, so 1 becomes "1".
                payParam.setProduct_count(""+cpPayInfo.getCount());//商品数量
                // Extra data from the order response is passed to Ark unchanged.
                payParam.setExt(obj.getExtra());//扩展信息

                //角色信息
                ArkRoleInfo roleInfo = new ArkRoleInfo();
                roleInfo.setRole_id(cpPayInfo.getCpUserInfo().getRoleId());//玩家角色id
                roleInfo.setRole_level(cpPayInfo.getCpUserInfo().getGameLevel());//玩家角色等级
                roleInfo.setRole_name(cpPayInfo.getCpUserInfo().getRoleName());//玩家角色名称
                roleInfo.setRole_vip(cpPayInfo.getCpUserInfo().getVipLevel());//玩家角色vip等级
                // Server id and name come from the pay info's zone, not from the user info.
                roleInfo.setServer_id(cpPayInfo.getZoneId());//玩家区服id
                roleInfo.setServer_name(cpPayInfo.getZoneName());//玩家区服名称
                payParam.setArkRoleInfo(roleInfo);
                //进行支付
                ArkClubSdkApi.getInstance().pay(payParam);
            }

            @Override
            public void onFailed(CSMasterErrorInfo errorInfo) {
                // The errorInfo from order creation is replaced by the fixed code -100204.
                payCallBack.onFailed(new CSMasterErrorInfo(-100204, "生成订单失败"));
            }

        });
    }

    @Override
    public void submitUserInfo(Context context, CSMasterGameAction action, CSMasterPlatformSubUserInfo subUserInfo) {
        super.submitUserInfo(context, action, subUserInfo);
        //用户角色信息
        ArkRoleInfo roleInfo = new ArkRoleInfo();
        roleInfo.setRole_id(subUserInfo.getRoleId());//玩家角色id
        roleInfo.setRole_level(subUserInfo.getGameLevel());//玩家角色等级
        roleInfo.setRole_name(subUserInfo.getRoleName());//玩家角色名称
        roleInfo.setRole_vip(subUserInfo.getVipLevel());//玩家角色vip等级
        roleInfo.setServer_id(subUserInfo.getZoneId());//玩家区服id
        roleInfo.setServer_name(subUserInfo.getZoneName());//玩家区服名称
        ArkClubSdkApi.getInstance().setRole(roleInfo);
    }

    @Override
    public void setFloatViewSwitchAccountListener(Context context, CSMasterCallBack<CSMasterGotUserInfo> switchCallBack) {
        super.setFloatViewSwitchAccountListener(context, switchCallBack);
        // Kept so the logout listener can tell this caller that its account is no longer valid.
        this.switchCallBack = switchCallBack;
    }


    @Override
    public void quit(Context activity, CSMasterQuitCallBack quitCallback) {
        LogUtil.i("==========quit==========");

        // Only stores the callback; no Ark call is made here.
        this.quitCallBack = quitCallback;

    }



    @Override
    public void logout(Context activity, CSMasterCallBack<String> logoutCallBack) {
        LogUtil.i("==========logout==========");
        // Stored because the result comes later, through the logout listener's logoutSuccess, and
        // not from switchAccount.
        this.logoutCallBack = logoutCallBack;
        ArkClubSdkApi.getInstance().switchAccount(); //切换账号

    }

    @Override
    public void onPause(Context context) {
        super.onPause(context);
        // Passes mActivity, the activity given at init, and not the context parameter; onResume,
        // onStop and onStart do the same.
        ArkClubSdkApi.getInstance().onPause(mActivity);
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        ArkClubSdkApi.getInstance().onResume(mActivity);
    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        super.onNewIntent(context, intent);
    }

    @Override
    public void onStop(Context context) {
        super.onStop(context);
        ArkClubSdkApi.getInstance().onStop(mActivity);
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    @Override
    public void onDestroy(Context context) {
        super.onDestroy(context);
        // The Ark method name is spelled onDestory.
        ArkClubSdkApi.getInstance().onDestory();
    }

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        ArkClubSdkApi.getInstance().onStart(mActivity);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(context, requestCode, resultCode, data);
    }

    @Override
    public void destroySDK(Context activity) {
        super.destroySDK(activity);
    }

    @Override
    public boolean hadPlatformQuitUI() {
        //该渠道是否实现退出界面
        return true;
    }

    @Override
    public String[] getConfigKeys() {
        //渠道参数key
        return new String[]{"game_id"};
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getPlatformVersion() {
        // Fixed version string reported for this channel.
        return "2.1.5";
    }
}
