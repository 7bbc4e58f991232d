/*
 * At process start, reads the channel settings from the application meta-data into static GdInit
 * fields, then hands control to GdChannel.appCreate. Order matters: GdChannel builds its Init
 * class name from channelName and channelVer when it is first loaded, so both must be set before
 * that.
 */
package com.soldetix.init;

import android.os.Bundle;

import com.lib.csmaster.sdk.CSMasterApplication;

/***
 *	游戏主Application派生
 */
public class GdApplication extends CSMasterApplication{
	
	@Override
	public void onCreate() {
		super.onCreate();
		Bundle bundle = GdInit.getApplicationMataData(this);
		if(bundle==null){
			System.out.println("没有找到Mata数据，请检查！");
			// Without meta-data the process ends here, so no GdInit field below is set and
			// appCreate never runs.
			System.exit(0);
			return;
		}
		
		GdInit.topGameId = bundle.getInt("topGameId");
		// A missing int key reads as 0. These checks only print, so startup goes on with the value
		// 0.
		if(GdInit.topGameId == 0) System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"topGameId\" android:value=\"xxx\" />，xxx请查看接入文档！");
		
		GdInit.gameId = bundle.getInt("gameId");
		if(GdInit.gameId == 0) System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"gameId\" android:value=\"xxx\" />，xxx请查看接入文档！");
		
		GdInit.channelId = bundle.getInt("channelId");
		if(GdInit.channelId == 0) System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"channelId\" android:value=\"xxx\" />，xxx请查看接入文档！");
		
		GdInit.channelName = bundle.getString("channelName");
		if(GdInit.channelName == null) System.out.println("缺少必要参数, 在application中添加<meta-data android:name=\"channelName\" android:value=\"xxx\" />，xxx请查看接入文档！");
		
		GdInit.channelVer  = bundle.getString("channelVer");
		// Empty rather than null keeps the class name right: channelName "abc" with no channelVer
		// gives "com.soldetix.init.abc.Init", not "...abcnull.Init".
		if(GdInit.channelVer == null) GdInit.channelVer = "";
		
		GdInit.mainActivity  = bundle.getString("mainActivity");
		if(GdInit.mainActivity == null) GdInit.mainActivity = "";

		GdInit.oaidVer  = bundle.getString("msaOaidVer");
		if(GdInit.oaidVer == null) GdInit.oaidVer = "";

		GdInit.mainRun  = bundle.getString("mainRun");
		if(GdInit.mainRun == null) GdInit.mainRun = "release";
		
		GdChannel.appCreate(this);
	};	
	
	public static void setPermission(String[] permissionList){
		// Stores the caller's array reference, so later edits to that array show through
		// GdInit.addPermissionList.
		GdInit.addPermissionList = permissionList;
	};
}
