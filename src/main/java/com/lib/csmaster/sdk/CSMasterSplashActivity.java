/*
 * Shows a full-screen splash image for two seconds and then calls onSplashFinish. If the splash
 * layout or the background drawable is missing from the app's resources, it calls onSplashFinish
 * at once and skips the splash.
 */
package com.lib.csmaster.sdk;

import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cs.master.api.CSMasterActivity;

public abstract class CSMasterSplashActivity extends CSMasterActivity {
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Runs before the resource lookup, so the hook is called even when no splash is shown.
        onSplashBefore(this, savedInstanceState);

        int layoutId = getResources().getIdentifier("csmaster_splash_9377", "layout", getPackageName());
        int bgId = getResources().getIdentifier("bg_master_splash_land", "drawable", getPackageName());
        // getIdentifier returns 0 when no resource has that name, so a missing layout or image
        // ends the splash at once.
        if (layoutId == 0 || bgId == 0) {
            onSplashFinish();
            return;
        }
        setContentView(layoutId);
        imageView = findViewById(getResources().getIdentifier("iv_splash", "id", getPackageName()));
        // Orientation follows the CSMaster config's landscape setting, not the device.
        if (CSMasterSDK.getInstance().masterConfig.isLandscape()){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), bgId));
        // onSplashFinish runs once, 2000 ms after the image is set.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onSplashFinish();
            }
        }, 2000);

    }
}
