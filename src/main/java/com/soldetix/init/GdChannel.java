/*
 * Bridges the game to a channel adapter chosen at run time. Every public method here looks up a
 * public method of the same name on com.soldetix.init.<channelName><channelVer>.Init and calls it
 * with its arguments unchanged. GdActivity forwards Activity lifecycle events and GdApplication
 * forwards appCreate. The other entry points carry the game's beans and callback listeners. The
 * only state is the static className; only onKeyDown returns a value, and a missing or failing
 * channel method never reaches the caller as an exception.
 */
package com.soldetix.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import com.soldetix.init.bean.PurchaseBean;
import com.soldetix.init.bean.ReportingLogBean;
import com.soldetix.init.utils.FcmCallbackListener;
import com.soldetix.init.utils.LogUtil;
import com.soldetix.init.utils.LoginCallbackListener;
import com.soldetix.init.utils.LogoutCallbackListener;

/***
 * 游戏与SDK接口
 */
public class GdChannel {
	
	/**
	 * This is built once, when GdChannel is first loaded, from the GdInit values at that moment;
	 * later changes to GdInit are never seen. A null part joins as the text "null". Example:
	 * channelName "abc" with channelVer "2" gives "com.soldetix.init.abc2.Init"; with channelVer ""
	 * it gives "com.soldetix.init.abc.Init".
	 */
	private static final String className = "com.soldetix.init." + GdInit.channelName + GdInit.channelVer + ".Init";
	
	/* Application生命周期 */
	public static void appCreate(Context context){
		LogUtil.i("appCreate");
		// Every method in this class follows one pattern. It loads the Init class named by className,
		// finds a public method with exactly this parameter list, makes a fresh instance through
		// the no-arg constructor, and calls it. Because each call gets a new instance, Init must
		// keep any state it needs across calls in static fields. Any failure (class or method
		// missing, constructor or method throwing) is only printed, and the call does nothing.
		try {
			// The lookup runs on every call. Once the class has been loaded, the same Class comes
			// back, so the repeat cost is a lookup, not a second load.
			Class<?> cls = Class.forName(className);
			// getMethod finds only public methods, including inherited ones. Their parameter types
			// must match this list exactly, so a method declared with a subtype or supertype of
			// Context is not found.
			Method method = cls.getMethod("appCreate", Context.class);
			// Class.newInstance needs an accessible no-arg constructor. It runs Init's constructor
			// on each call, so any work done there is repeated for every forwarded event.
			Object obj = cls.newInstance();
			// An exception thrown inside Init arrives wrapped in InvocationTargetException; the
			// printed trace shows the real error as its cause.
			method.invoke(obj, context);
		}catch (Exception e) {e.printStackTrace();}
	};
	
	/* Application有效上下文 */
	public static void attachBaseContext(Context context){
		// If this is the first use of GdChannel, className is fixed now. GdInit.channelName and
		// channelVer must therefore already hold their values.
		LogUtil.i("attachBaseContext");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("attachBaseContext", Context.class);
			Object obj = cls.newInstance();
			method.invoke(obj, context);
		}catch (Exception e) {e.printStackTrace();}
	};
	
	
	/* Activity生命周期 */
	public static void activityCreate(Activity mainActivity){
		// Reached from GdActivity.onCreate after GdInit.fragmentManager has been set.
		LogUtil.i("activityCreate");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("activityCreate", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onDestroy(Activity mainActivity){
		LogUtil.i("onDestroy");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onDestroy", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onPause(Activity mainActivity){
		LogUtil.i("onPause");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onPause", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	/**
	 * The int is boxed to Integer by invoke and unboxed again for Init's int parameter. The lookup
	 * below uses int.class, so an Init method that takes Integer would not match.
	 */
	public static void onPurchase(Activity mainActivity, int price){
		LogUtil.i("onPurchase");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onPurchase", Activity.class, int.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, price);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onStart(Activity mainActivity){
		LogUtil.i("onStart");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onStart", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onRestart(Activity mainActivity){
		LogUtil.i("onRestart");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onRestart", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onResume(Activity mainActivity){
		LogUtil.i("onResume");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onResume", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onStop(Activity mainActivity){
		LogUtil.i("onStop");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onStop", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch (Exception e) {e.printStackTrace();}
	};
	/**
	 * Starts as false so that every failure path answers "not handled".
	 */
	public static boolean onKeyDown(Activity mainActivity, int keyCode, KeyEvent event){
		LogUtil.i("onKeyDown");
		boolean ret = false;
		try{
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onKeyDown", Activity.class, int.class, KeyEvent.class);
			Object obj = cls.newInstance();
			// If Init's method returns void or null, unboxing the null Boolean throws
			// NullPointerException. The catch below swallows it and ret stays false.
			ret =  (Boolean) method.invoke(obj, mainActivity, keyCode, event);
		}catch (Exception e) {e.printStackTrace();}
		return ret;
	};
	public static void onWindowFocusChanged(Activity mainActivity, boolean hasFocus){
		LogUtil.i("onWindowFocusChanged");
		try {
			Class<?> cls = Class.forName(className);
			// boolean.class means Init must declare a primitive boolean parameter, not Boolean.
			Method method = cls.getMethod("onWindowFocusChanged", Activity.class, boolean.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, hasFocus);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data){
		LogUtil.i("onActivityResult");
		try {
			Class<?> cls = Class.forName(className);
			// Android may deliver a null data Intent; it is passed through as is, so Init must
			// handle null.
			Method method = cls.getMethod("onActivityResult", Activity.class, int.class, int.class, Intent.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, requestCode, resultCode, data);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onNewIntent(Activity mainActivity, Intent intent){
		LogUtil.i("onNewIntent");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onNewIntent", Activity.class, Intent.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, intent);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onConfigurationChanged(Activity mainActivity, Configuration newConfig){
		LogUtil.i("onConfigurationChanged");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onConfigurationChanged", Activity.class, Configuration.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, newConfig);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onSaveInstanceState(Activity mainActivity, Bundle outState){
		LogUtil.i("onSaveInstanceState");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onSaveInstanceState", Activity.class, Bundle.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, outState);
		}catch (Exception e) {e.printStackTrace();}
	};
	public static void onRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions, int[] grantResults){
		LogUtil.i("onRequestPermissionsResult");
		try {
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("onRequestPermissionsResult", Activity.class, int.class, String[].class, int[].class);
			Object obj = cls.newInstance();
			// Because the arrays appear among several explicit arguments, invoke receives each one
			// as a single argument and does not spread it as varargs.
			method.invoke(obj, mainActivity, requestCode, permissions, grantResults);
		}catch (Exception e) {e.printStackTrace();}
	};
	
	/* 显示防沉迷 */
	public static void gameShowFcm(Activity mainActivity, FcmCallbackListener fcmCallbackListener){
		LogUtil.i("gameShowFcm");
		try {
			Class<?> cls = Class.forName(className);
			// The listener is only passed along. Whether and when it is called back depends
			// entirely on Init; if the lookup fails it is never called.
			Method method = cls.getMethod("gameShowFcm", Activity.class, FcmCallbackListener.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, fcmCallbackListener);
		}catch (Exception e) {e.printStackTrace();}
	}
	
	
	/* 游戏支付 */
	public static void gamePurchase(Activity mainActivity, PurchaseBean purchaseBean){
		LogUtil.i("gamePurchase");
		try{
			Class<?> cls = Class.forName(className);
			// The parameter must be declared as exactly PurchaseBean. The bean goes across as the
			// same reference, so Init sees any later changes the caller makes to it.
			Method method = cls.getMethod("gamePurchase", Activity.class, PurchaseBean.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, purchaseBean);
		}catch(Exception e) {e.printStackTrace();}
	};
	
	/* 游戏登录 */
	public static void gameLogin(Activity mainActivity, LoginCallbackListener loginCallbackListener){
		try{
			Class<?> cls = Class.forName(className);
			// With the adapter missing, the login listener is never called, so a caller waiting on
			// it gets no answer at all.
			Method method = cls.getMethod("gameLogin", Activity.class, LoginCallbackListener.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, loginCallbackListener);
		}catch(Exception e){e.printStackTrace();}
	};
	
	/* 游戏登出 */
	public static void gameLogout(Activity mainActivity, LogoutCallbackListener logoutCallbackListener){
		LogUtil.i("gameLogout");
		try{
			Class<?> cls = Class.forName(className);
			Method method = cls.getMethod("gameLogout", Activity.class, LogoutCallbackListener.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, logoutCallbackListener);
		}catch(Exception e){e.printStackTrace();}
	};
	
	/* 上报数据 */
	public static void gameLog(Activity mainActivity, ReportingLogBean reportingLogBean){
		try{
			Class<?> cls = Class.forName(className);
			// The report bean is passed by reference; nothing here checks it for null before Init
			// receives it.
			Method method = cls.getMethod("gameLog", Activity.class, ReportingLogBean.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, reportingLogBean);
		}catch(Exception e){e.printStackTrace();}
	};
	
	/* 绑定App登出事件 */
	public static void setAppLogoutListener(Activity mainActivity, LogoutCallbackListener logoutCallbackListener){
		try{
			Class<?> cls = Class.forName(className);
			// The listener is handed to one throwaway Init instance. For appLogout to reach it
			// later through a different instance, Init must keep it in static state.
			Method method = cls.getMethod("setAppLogoutListener", Activity.class, LogoutCallbackListener.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity, logoutCallbackListener);			
		}catch(Exception e){e.printStackTrace();}
	};
	
	/* 触发App登出事件 */
	public static void appLogout(Activity mainActivity){
		try{
			Class<?> cls = Class.forName(className);
			// Triggers the logout path inside Init. Any listener it notifies is the one registered
			// earlier through setAppLogoutListener, if Init stored it.
			Method method = cls.getMethod("appLogout", Activity.class);
			Object obj = cls.newInstance();
			method.invoke(obj, mainActivity);
		}catch(Exception e){e.printStackTrace();}
		
	};

}
