/*
 * Called once the SDK has logged the user out.
 */
package com.quanora.listener;

/**
 * 账号注销监听器
 */
public interface LogoutListener {

	void onSuccess();
}
