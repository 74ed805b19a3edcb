/*
 * Writes debug logs under the fixed tag QuanoraSdk, which the tests filter on.
 */
package com.quanora.tools;

import android.util.Log;

public class HLog {

	private static final String TAG = "QuanoraSdk";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
