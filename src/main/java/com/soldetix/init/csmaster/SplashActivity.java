/*
 * Channel splash screen: when the splash ends it starts the activity class named in
 * GdInit.mainActivity and finishes itself either way, so an empty name only logs an error and
 * starts nothing.
 */
package com.soldetix.init.csmaster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lib.csmaster.sdk.CSMasterSplashActivity;
import com.soldetix.init.GdInit;
import com.soldetix.init.utils.LogUtil;

/***
 *	CSMaster渠道启动页: after the splash it opens the game activity named by meta-data mainActivity
 */
public class SplashActivity extends CSMasterSplashActivity {

	@Override
	public void onSplashBefore(Activity activity, Bundle savedInstanceState) {
		LogUtil.i("csmaster splash");
	}

	@Override
	public void onSplashFinish() {
		if (TextUtils.isEmpty(GdInit.mainActivity)) {
			LogUtil.e("mainActivity meta-data is missing");
		} else {
			// setClassName uses this app's package, so mainActivity must be a fully qualified
			// class name inside the same app.
			startActivity(new Intent().setClassName(this, GdInit.mainActivity));
		}
		finish();
	}
}
