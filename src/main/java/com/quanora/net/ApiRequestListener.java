/*
 * QuanoraInterface calls exactly one of these per request, on the main thread. onError gets -1 for
 * I/O or JSON failures.
 */
package com.quanora.net;

/**
 * 网络请求监听器，回调在主线程
 */
public interface ApiRequestListener {

	void onSuccess(Object obj);

	void onError(int statusCode, String message);
}
