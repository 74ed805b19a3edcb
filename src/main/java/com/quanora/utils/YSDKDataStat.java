/*
 * Reports named events to YSDK, with the app's package name as the only parameter. init must run
 * first, because report reads the stored context.
 */
package com.quanora.utils;

import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.api.YSDKApi;

/**
 * 向 YSDK 上报启动与注册事件
 */
public class YSDKDataStat {

	private static Context mContext;

	public static void init(Context context) {
		// Keeps the application context, so the static field holds no activity.
		mContext = context.getApplicationContext();
	}

	public static void onResume(Activity activity) {
		report("AppStart");
	}

	public static void register(Activity activity) {
		report("Register");
	}

	private static void report(String event) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("package", mContext.getPackageName());
		YSDKApi.reportEvent(event, params, true);
	}
}
