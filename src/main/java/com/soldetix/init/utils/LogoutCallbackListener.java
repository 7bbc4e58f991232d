/*
 * Single callback carrying the channel's logout code and message.
 */
package com.soldetix.init.utils;

/***
 *	游戏登出回调
 */
public interface LogoutCallbackListener {
	void onLogout(int code, String msg);
}
