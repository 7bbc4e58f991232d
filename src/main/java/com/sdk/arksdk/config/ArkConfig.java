/*
 * Process-wide static settings for the SDK. They cover the log switch and tag, status fields, the
 * API base address, the external-storage location of the device ID file, and the banner image
 * addresses that ArkSdkManager.showBanner chooses between.
 */
package com.sdk.arksdk.config;

import android.os.Build;
import android.os.Environment;

public class ArkConfig {
    public static boolean enableLog = false;
    public static final String LOG_TAG = "ArkClubSDK";

    //基础数据
    public static int stateCode = 0;
    public static int flagCode = 0;
    public static String cardStatus = "nocard";
    /**
     * Read by ArkSdkManager.initOaid, where only devices whose SDK level is strictly above this
     * value perform the OAID lookup.
     */
    public static int oaidMinSdk = Build.VERSION_CODES.P;

    //默认APP环境数据
    public static final String API_HOST = "http://api.sdkhost.example";
    public static final String API_BASE_URL = API_HOST + "/";

    // 设备ID存储路径
    // getExternalStorageDirectory() 路径一般为：/storage/emulated/0/
    public static String externalDataDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DeviceArk/";
    /**
     * Built from externalDataDir when the class loads, so later changes to externalDataDir do not
     * change this path.
     */
    public static String deviceIdFilePath = externalDataDir + "ArkDeviceID.txt";

    //横屏、竖屏图片地址
    public static String landscapeImageUrl = "";
    public static String portraitImageUrl = "";

    // 一小时，毫秒数
    public static final  int             ONE_HOUR_MS = 60 * 60 * 1000;
}
