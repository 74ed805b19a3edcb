// 替身（stand-in）：腾讯 YSDK 是登录与计费服务，无处可取。此类只含本 SDK 调用的成员：
// 登录生成登录记录并通知用户回调，登出清除记录，充值默认未支付（只有测试自己可设为已支付），
// 生命周期调用与事件上报只写日志。
package com.tencent.ysdk.api;

import java.util.Map;
import java.util.UUID;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

public class YSDKApi {

	private static final String TAG = "YSDK";
	private static UserListener sUserListener;
	private static UserLoginRet sRecord;
	private static boolean sPaid;

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate");
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public static void onRestart(Activity activity) {
		Log.d(TAG, "onRestart");
	}

	public static void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	public static void handleIntent(Intent intent) {
		Log.d(TAG, "handleIntent " + intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public static void setUserListener(UserListener listener) {
		sUserListener = listener;
	}

	/**
	 * Unlike the real YSDK, which hands off to QQ or WeChat for authorization and reports later,
	 * this stub makes up a random open_id and tokens and calls OnLoginNotify before login returns.
	 */
	public static void login(ePlatform platform) {
		UserLoginRet record = new UserLoginRet();
		record.flag = 0;
		record.platform = platform.val();
		record.open_id = UUID.randomUUID().toString().replace("-", "");
		record.access_token = UUID.randomUUID().toString();
		record.pay_token = UUID.randomUUID().toString();
		record.pf = "desktop_m_" + platform.name().toLowerCase();
		record.pf_key = UUID.randomUUID().toString();
		sRecord = record;
		UserLoginRet ret = new UserLoginRet();
		getLoginRecord(ret);
		sUserListener.OnLoginNotify(ret);
	}

	public static int getLoginRecord(UserLoginRet ret) {
		if (sRecord == null) {
			ret.flag = -1;
			ret.msg = "not logged in";
			return ret.flag;
		}
		ret.flag = sRecord.flag;
		ret.platform = sRecord.platform;
		ret.open_id = sRecord.open_id;
		ret.pf = sRecord.pf;
		ret.pf_key = sRecord.pf_key;
		ret.access_token = sRecord.access_token;
		ret.pay_token = sRecord.pay_token;
		return ret.flag;
	}

	public static void logout() {
		sRecord = null;
		Log.d(TAG, "logout");
	}

	/** 只供测试调用：此后的充值是否答为已支付 */
	public static void setPaid(boolean paid) {
		sPaid = paid;
	}

	/**
	 * Unlike the real YSDK's recharge, which opens a payment screen, this stub calls OnPayNotify
	 * at once.
	 */
	public static void recharge(String zoneId, String saveValue, String ext, PayListener listener) {
		Log.d(TAG, "recharge zoneId=" + zoneId + " saveValue=" + saveValue + " ext=" + ext);
		PayRet ret = new PayRet();
		ret.flag = sPaid ? 0 : 1;
		ret.msg = sPaid ? "paid" : "unpaid";
		listener.OnPayNotify(ret);
	}

	public static void reportEvent(String name, Map<String, String> params, boolean isRealTime) {
		Log.d(TAG, "reportEvent " + name + " " + params);
	}
}
