/*
 * Answers SDK init; onFaile receives the failure's message text.
 */
package com.quanora.listener;

/**
 * 初始化监听器
 */
public interface InitListener {

	void onSuccess();

	void onFaile(String message);
}
