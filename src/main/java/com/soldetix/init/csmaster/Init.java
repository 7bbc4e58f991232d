/*
 * Forwards the host's Application and Activity lifecycle, login, logout, payment and event
 * reporting to CSMasterSDK. Because instances do not persist, the logout listeners are kept in
 * static fields: gameLogout stores a one-shot listener and setAppLogoutListener a standing one.
 * Both register the shared switchCallBack, and its onFailed is the only place a logout reaches
 * either listener. Payment and logout-call results are only logged. gameShowFcm is the only method
 * here that asks ArkSdkManager instead of the channel SDK.
 */
package com.soldetix.init.csmaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.cs.master.callback.CSMasterCallBack;
import com.cs.master.callback.CSMasterQuitCallBack;
import com.cs.master.contacts.CSMasterGameAction;
import com.cs.master.entity.CSMasterErrorInfo;
import com.cs.master.entity.pay.CSMasterCpPayInfo;
import com.cs.master.entity.user.CSMasterGotUserInfo;
import com.cs.master.entity.user.CSMasterPlatformSubUserInfo;
import com.lib.csmaster.sdk.CSMasterSDK;
import com.sdk.arksdk.ActivityLauncher;
import com.sdk.arksdk.manager.ArkSdkManager;
import com.sdk.arksdk.ui.activity.ArkRealNameActivity;
import com.soldetix.init.GdInit;
import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;
import com.soldetix.init.bean.UserInfoBean;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;

/***
 *	CSMaster渠道: GdChannel loads this class by name (meta-data channelName "csmaster", channelVer "")
 *	and makes a new instance for every call, so the state here is static. Every call goes to
 *	CSMasterSDK.getInstance().
 */
public class Init {

	/* ReportingLogBean.type → CSMasterGameAction */
	public static final int LOG_CREATE_ROLE = 1;
	/**
	 * Together with LOG_CREATE_ROLE these are the only types gameLog reports; any other type is
	 * logged and dropped.
	 */
	public static final int LOG_ENTER_SERVER = 2;
	public static final int LOG_UPGRADE = 3;

	/**
	 * Standing listener set by setAppLogoutListener; it hears every logout, unless it is the same
	 * object as the one-shot listener that was just called.
	 */
	private static LogoutCallbackListener appLogoutListener;
	/**
	 * One-shot listener from gameLogout; switchCallBack clears it before calling it, so it fires
	 * for at most one logout.
	 */
	private static LogoutCallbackListener gameLogoutListener;

	/* CSMasterSDK reports a logout here as a failure (-1000103): gameLogout's listener hears it once, the app's listener every time */
	private static final CSMasterCallBack<CSMasterGotUserInfo> switchCallBack = new CSMasterCallBack<CSMasterGotUserInfo>() {
		@Override
		public void onSuccess(CSMasterGotUserInfo obj) {
			// A success here is an account switch, so neither logout listener is told.
			LogUtil.i("csmaster switch account: " + obj.getUserId());
		}

		@Override
		public void onFailed(CSMasterErrorInfo errorInfo) {
			LogUtil.i("csmaster logout: " + errorInfo.getCode() + " " + errorInfo.getMessage());
			// Copying and then clearing the field before calling out means that if onLogout calls
			// gameLogout again, the new listener stays set instead of being wiped.
			LogoutCallbackListener gameListener = gameLogoutListener;
			gameLogoutListener = null;
			if (gameListener != null) gameListener.onLogout(errorInfo.getCode(), errorInfo.getMessage());
			// The identity check stops one object registered through both paths from hearing the
			// same logout twice; if the game passed its app listener to gameLogout, that listener
			// is called exactly once.
			if (appLogoutListener != null && appLogoutListener != gameListener) appLogoutListener.onLogout(errorInfo.getCode(), errorInfo.getMessage());
		}
	};

	/**
	 * Result of the logout call itself, only logged; listeners are told only from
	 * switchCallBack.onFailed.
	 */
	private static final CSMasterCallBack<String> logoutCallBack = new CSMasterCallBack<String>() {
		@Override
		public void onSuccess(String obj) {
			LogUtil.i("csmaster logout success: " + obj);
		}

		@Override
		public void onFailed(CSMasterErrorInfo errorInfo) {
			LogUtil.i("csmaster logout failed: " + errorInfo.getCode() + " " + errorInfo.getMessage());
		}
	};

	/* GdChannel offers the game no pay listener, so the result is logged */
	private static final CSMasterCallBack<Bundle> payCallBack = new CSMasterCallBack<Bundle>() {
		@Override
		public void onSuccess(Bundle obj) {
			// The order id is read from the key_order_id entry; if that key is missing, the log
			// shows null.
			LogUtil.i("csmaster pay success, order " + obj.getString("key_order_id"));
		}

		@Override
		public void onFailed(CSMasterErrorInfo errorInfo) {
			LogUtil.i("csmaster pay failed: " + errorInfo.getCode() + " " + errorInfo.getMessage());
		}
	};

	/**
	 * Defines no methods of its own, so the outcome of the quit flow reaches no code in this
	 * class.
	 */
	private static final CSMasterQuitCallBack quitCallBack = new CSMasterQuitCallBack() {
	};

	/* Application生命周期 */
	public void appCreate(Context context){
		CSMasterSDK.getInstance().onCreate(context);
	};

	public void attachBaseContext(Context context){
		LogUtil.i("csmaster attachBaseContext");
	};

	/* Activity生命周期 */
	public void activityCreate(Activity activity){
		// Stores the display metrics in GdInit.infoBean before the channel SDK is bound to the
		// activity.
		GdInit.infoBean.setMetrics(activity.getResources().getDisplayMetrics());
		CSMasterSDK.getInstance().initGameActivity(activity);
	};

	public void onDestroy(Activity activity){
		CSMasterSDK.getInstance().onDestroy(activity);
	};

	public void onPause(Activity activity){
		CSMasterSDK.getInstance().onPause(activity);
	};

	public void onPurchase(Activity activity, int price){
		// Only logs the price; the actual payment goes through gamePurchase.
		LogUtil.i("csmaster onPurchase " + price);
	};

	public void onStart(Activity activity){
		CSMasterSDK.getInstance().onStart(activity);
	};

	public void onRestart(Activity activity){
		CSMasterSDK.getInstance().onRestart(activity);
	};

	public void onResume(Activity activity){
		CSMasterSDK.getInstance().onResume(activity);
	};

	public void onStop(Activity activity){
		CSMasterSDK.getInstance().onStop(activity);
	};

	/* the back key opens the channel's quit flow */
	public boolean onKeyDown(Activity activity, int keyCode, KeyEvent event){
		// Back is consumed only when the channel offers its own quit UI; otherwise returning false
		// lets the host handle the key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && CSMasterSDK.getInstance().hadPlatformQuitUI()) {
			CSMasterSDK.getInstance().quit(activity, quitCallBack);
			return true;
		}
		return false;
	};

	public void onWindowFocusChanged(Activity activity, boolean hasFocus){
		LogUtil.i("csmaster onWindowFocusChanged " + hasFocus);
	};

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data){
		CSMasterSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	};

	public void onNewIntent(Activity activity, Intent intent){
		CSMasterSDK.getInstance().onNewIntent(activity, intent);
	};

	public void onConfigurationChanged(Activity activity, Configuration newConfig){
		LogUtil.i("csmaster onConfigurationChanged " + newConfig.orientation);
	};

	public void onSaveInstanceState(Activity activity, Bundle outState){
		LogUtil.i("csmaster onSaveInstanceState");
	};

	public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults){
		LogUtil.i("csmaster onRequestPermissionsResult " + requestCode);
	};

	/* 显示防沉迷: tells the listener whether the player is verified; opens the real-name screen when not */
	public void gameShowFcm(Activity activity, FcmCallbackListener fcmCallbackListener){
		// needRealName() is true for an unverified player, so it is negated. The listener hears
		// the result first, then the real-name screen opens: an unverified player gives
		// onFcmResult(false) followed by ArkRealNameActivity.
		boolean realNamed = !ArkSdkManager.getInstance().needRealName();
		if (fcmCallbackListener != null) fcmCallbackListener.onFcmResult(realNamed);
		if (!realNamed) ActivityLauncher.startActivity(activity, ArkRealNameActivity.class);
	}

	/* 游戏支付 */
	public void gamePurchase(Activity activity, PurchaseBean purchaseBean){
		// Role fields go into a sub-user object that is attached to the pay info at the end.
		CSMasterPlatformSubUserInfo cpUserInfo = new CSMasterPlatformSubUserInfo();
		cpUserInfo.setRoleId(purchaseBean.getRoleId());
		cpUserInfo.setRoleName(purchaseBean.getRoleName());
		cpUserInfo.setGameLevel(purchaseBean.getLevel());
		cpUserInfo.setVipLevel(purchaseBean.getVipLevel());
		CSMasterCpPayInfo payInfo = new CSMasterCpPayInfo();
		payInfo.setAmount(purchaseBean.getAmount());
		payInfo.setProductId(purchaseBean.getProductId());
		payInfo.setProductName(purchaseBean.getProductName());
		payInfo.setCount(purchaseBean.getCount());
		payInfo.setZoneId(purchaseBean.getServerId());
		payInfo.setZoneName(purchaseBean.getServerName());
		payInfo.setExtra(purchaseBean.getExtra());
		payInfo.setCpUserInfo(cpUserInfo);
		// The outcome reaches only payCallBack, which logs it; the game is not told.
		CSMasterSDK.getInstance().doPayBySDK(activity, payInfo, payCallBack);
	};

	/* 游戏登录 */
	public void gameLogin(Activity activity, final LoginCallbackListener loginCallbackListener){
		CSMasterSDK.getInstance().login(activity, new CSMasterCallBack<CSMasterGotUserInfo>() {
			@Override
			public void onSuccess(CSMasterGotUserInfo obj) {
				UserInfoBean userInfo = new UserInfoBean();
				// User and game ids arrive as text and go through toInt, so a non-numeric id such
				// as "abc" becomes 0.
				userInfo.setUid(toInt(obj.getUserId()));
				userInfo.setUname(obj.getUserName());
				userInfo.setGid(toInt(obj.getGameId()));
				userInfo.setToken(obj.getToken());
				// Narrowed to int by a cast, so a value outside int range does not keep its
				// original magnitude.
				userInfo.setTime((int) obj.getLoginTime());
				// Status is always 1 on this success path.
				userInfo.setStatus(1);
				if (loginCallbackListener != null) loginCallbackListener.onSuccess(userInfo);
			}

			@Override
			public void onFailed(CSMasterErrorInfo errorInfo) {
				// The channel's error code and message are passed through unchanged.
				if (loginCallbackListener != null) loginCallbackListener.onFailed(errorInfo.getCode(), errorInfo.getMessage());
			}
		});
	};

	/* 游戏登出 */
	public void gameLogout(Activity activity, LogoutCallbackListener logoutCallbackListener){
		// Set before the logout starts, so switchCallBack can find it when the channel reports the
		// logout.
		gameLogoutListener = logoutCallbackListener;
		// Registered again on every logout, because listeners are notified only from
		// switchCallBack.
		CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, switchCallBack);
		CSMasterSDK.getInstance().logout(activity, logoutCallBack);
	};

	/* 上报数据 */
	public void gameLog(Activity activity, ReportingLogBean reportingLogBean){
		CSMasterGameAction action;
		switch (reportingLogBean.getType()) {
			case LOG_CREATE_ROLE: action = CSMasterGameAction.CREATE_ROLE; break;
			case LOG_ENTER_SERVER: action = CSMasterGameAction.ENTER_SERVER; break;
			case LOG_UPGRADE: action = CSMasterGameAction.UPGRADE; break;
			// Any type other than 1, 2 or 3 ends here, and nothing is submitted.
			default:
				LogUtil.i("csmaster gameLog: unknown type " + reportingLogBean.getType());
				return;
		}
		// Player id and name fill the role fields; server id and name fill the zone fields.
		CSMasterPlatformSubUserInfo subUserInfo = new CSMasterPlatformSubUserInfo();
		subUserInfo.setRoleId(reportingLogBean.getPlayerId());
		subUserInfo.setRoleName(reportingLogBean.getPlayerName());
		subUserInfo.setGameLevel(reportingLogBean.getLevel());
		subUserInfo.setVipLevel(reportingLogBean.getVipLevel());
		subUserInfo.setZoneId(reportingLogBean.getServerId());
		subUserInfo.setZoneName(reportingLogBean.getServerName());
		CSMasterSDK.getInstance().submitUserInfo(activity, action, subUserInfo);
	};

	/* 绑定App登出事件 */
	public void setAppLogoutListener(Activity activity, LogoutCallbackListener logoutCallbackListener){
		// Replaces any earlier app listener and registers switchCallBack, so channel logouts reach
		// it even if gameLogout is never called.
		appLogoutListener = logoutCallbackListener;
		CSMasterSDK.getInstance().setFloatViewSwitchAccountListener(activity, switchCallBack);
	};

	/* 触发App登出事件 */
	public void appLogout(Activity activity){
		// Sets no one-shot listener, so the result reaches appLogoutListener plus any gameLogout
		// listener that is still pending.
		CSMasterSDK.getInstance().logout(activity, logoutCallBack);
	};

	/**
	 * Parses decimal text; null, "12a" or an out-of-range value such as "99999999999" all give 0.
	 */
	private static int toInt(String value){
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	};
}
