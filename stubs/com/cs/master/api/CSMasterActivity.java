// Stand-in for the CSMaster framework's splash base (com.cs.master.api.CSMasterActivity):
// an Activity whose concrete subclass supplies what runs before and after the splash.
package com.cs.master.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class CSMasterActivity extends Activity {

    public abstract void onSplashBefore(Activity activity, Bundle savedInstanceState);

    public abstract void onSplashFinish();
}
