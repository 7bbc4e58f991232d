package com.soldetix.init.utils;

/***
 *	防沉迷回调
 */
public interface FcmCallbackListener {
	/**
	 * @param realNamed true when the player has passed real-name verification
	 */
	void onFcmResult(boolean realNamed);
}
