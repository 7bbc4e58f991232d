// Stand-in for the CSMaster framework's logger (com.cs.master.utils.LogUtil).
package com.cs.master.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "CSMaster";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
