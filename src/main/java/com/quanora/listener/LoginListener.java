/*
 * Receives the login result: the stored user, or YSDK's flag and message.
 */
package com.quanora.listener;

import com.quanora.model.YYBUserInfo;

/**
 * 登录监听器
 */
public interface LoginListener {

	void onSuccess(YYBUserInfo userInfo);

	void onFaile(int code, String message);
}
