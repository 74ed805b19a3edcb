/*
 * Receives recharge results as a PayCode status plus a message.
 */
package com.quanora.listener;

/**
 * 充值监听器
 */
public interface PayListener {

	void onSuccess(int code, String message);

	void onFaile(int code, String message);
}
