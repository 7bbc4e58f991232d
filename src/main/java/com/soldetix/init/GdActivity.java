/*
 * Each method takes the host Activity and hands its arguments unchanged to the GdChannel method of
 * the same name, which reaches the channel's Init class by reflection. onCreate is the exception:
 * it is renamed to activityCreate and also stores shared state first.
 */
package com.soldetix.init;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/***
 *	游戏Activity生命周期管理
 */
public class GdActivity {

	public static void onCreate(Activity instance){
		// The fragment manager goes into the static GdInit field before activityCreate is
		// forwarded, so it is already set while the channel's Init runs. No saved-state Bundle is
		// taken or passed on.
		GdInit.fragmentManager =  instance.getFragmentManager();
		GdChannel.activityCreate(instance);
	};
	
	public static void onActivityResult(Activity mainActivity, int requestCode, int resultCode, Intent data){
		GdChannel.onActivityResult(mainActivity, requestCode, resultCode, data);
	};
	
	public static void onConfigurationChanged(Activity mainActivity, Configuration newConfig){
		GdChannel.onConfigurationChanged(mainActivity, newConfig);
	};
	
	public static void onDestroy(Activity mainActivity){
		GdChannel.onDestroy(mainActivity);
	};
	
	public static boolean onKeyDown(Activity mainActivity, int keyCode, KeyEvent event){
		// The host should return this from its own onKeyDown. GdChannel gives false when the
		// channel call fails or returns nothing, which tells Android the key was not consumed.
		return GdChannel.onKeyDown(mainActivity, keyCode, event);
	};
	
	public static void onNewIntent(Activity mainActivity, Intent intent){
		GdChannel.onNewIntent(mainActivity, intent);
	};
	
	public static void onPause(Activity mainActivity){
		GdChannel.onPause(mainActivity);
	};
	
	public static void onRequestPermissionsResult(Activity mainActivity, int requestCode, String[] permissions,
			int[] grantResults){
		GdChannel.onRequestPermissionsResult(mainActivity, requestCode, permissions, grantResults);
	};
	
	public static void onRestart(Activity mainActivity){
		GdChannel.onRestart(mainActivity);
	};
	
	public static void onResume(Activity mainActivity){
		GdChannel.onResume(mainActivity);
	};
	
	public static void onSaveInstanceState(Activity mainActivity, Bundle outState){
		GdChannel.onSaveInstanceState(mainActivity, outState);
	};
	
	public static void onStart(Activity mainActivity){
		GdChannel.onStart(mainActivity);
	};
	
	public static void onStop(Activity mainActivity){
		GdChannel.onStop(mainActivity);
	};
	
	public static void onWindowFocusChanged(Activity mainActivity, boolean hasFocus){
		GdChannel.onWindowFocusChanged(mainActivity, hasFocus);
	};
	
}
