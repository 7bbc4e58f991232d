/*
 * Login result: user info on success, error code and message otherwise.
 */
package com.soldetix.init.utils;

import com.soldetix.init.bean.UserInfoBean;

/***
 *	游戏登录回调
 */
public interface LoginCallbackListener {
	void onSuccess(UserInfoBean userInfo);

	void onFailed(int code, String msg);
}
