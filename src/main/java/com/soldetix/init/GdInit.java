package com.soldetix.init;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.blankj.utilcode.util.SizeUtils;
import com.soldetix.init.bean.InfoBean;

/***
 *	SDK全局参数
 */
public class GdInit {

	/* Application meta-data, set by GdApplication.onCreate */
	public static int topGameId;
	public static int gameId;
	public static int channelId;
	public static String channelName;
	public static String channelVer;
	public static String mainActivity;
	public static String oaidVer;
	public static String mainRun;
	public static String[] addPermissionList;

	/* set by GdActivity.onCreate */
	public static FragmentManager fragmentManager;

	/* metrics are set by the channel's activityCreate */
	public static InfoBean infoBean = new InfoBean();

	/**
	 * The application's meta-data bundle, or null when the manifest has none.
	 */
	public static Bundle getApplicationMataData(Context context){
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	};

	/**
	 * True when the activity's window is full screen, so the dialog must be full screen too.
	 */
	public static boolean checkFrameStyle(Context context){
		if(!(context instanceof Activity) || ((Activity) context).getWindow() == null) return false;
		int flags = ((Activity) context).getWindow().getAttributes().flags;
		return (flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
	};

	public static int dip2px(int dpValue){
		return SizeUtils.dp2px(dpValue);
	};

	public static int sp2px(int spValue){
		return SizeUtils.sp2px(spValue);
	};
}
