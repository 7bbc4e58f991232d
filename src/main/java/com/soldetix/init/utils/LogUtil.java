/*
 * Writes info and error messages under the single tag GdInit.
 */
package com.soldetix.init.utils;

import android.util.Log;

/***
 *	日志
 */
public class LogUtil {
	private static final String TAG = "GdInit";

	public static void i(String msg){
		Log.i(TAG, msg);
	};

	public static void e(String msg){
		Log.e(TAG, msg);
	};
}
