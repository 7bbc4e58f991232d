/*
 * Initializes the Ark channel SDK in landscape orientation when the application process starts,
 * before any activity exists.
 */
package com.lib.csmaster.sdk;

import android.app.Application;

import com.sdk.arksdk.ArkClubSdkApi;
import com.sdk.arksdk.bean.UCOrientation;

public class CSMasterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // arksdk 应用初始化（横屏）
        ArkClubSdkApi.getInstance().initApplication(this, UCOrientation.Landscape);
    }
}
