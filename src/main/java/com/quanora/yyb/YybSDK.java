/*
 * Connects the SDK to YSDK. The lifecycle methods forward straight to YSDKApi, and onCreate
 * registers this singleton as YSDK's user listener. Login happens in two steps: login shows a
 * dialog whose buttons call loginYYB, and loginYYB asks YSDK to log in. The answer arrives in
 * OnLoginNotify, which builds a YYBUserInfo, stores it in QuanoraService and calls the
 * LoginListener held there. The caller must therefore have set that listener in QuanoraService.
 */
package com.quanora.yyb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lib.master.tencent.game.R;
import com.quanora.global.QuanoraService;
import com.quanora.listener.LoginListener;
import com.quanora.model.YYBPayInfo;
import com.quanora.model.YYBUserInfo;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * 应用宝 YSDK 的接入：生命周期、登录、登出与 YSDK 的登录通知
 */
public class YybSDK implements UserListener {

	private static final YybSDK mInstance = new YybSDK();
	private YYBPayInfo mYybPayInfo;

	private YybSDK() {

	}

	public static YybSDK getInstance() {
		return mInstance;
	}

	public void onCreate(Activity activity) {
		YSDKApi.onCreate(activity);
		// Login notices reach OnLoginNotify only after this registration has run.
		YSDKApi.setUserListener(this);
	}

	public void onResume(Activity activity) {
		YSDKApi.onResume(activity);
	}

	public void onPause(Activity activity) {
		YSDKApi.onPause(activity);
	}

	public void onStop(Activity activity) {
		YSDKApi.onStop(activity);
	}

	public void onRestart(Activity activity) {
		YSDKApi.onRestart(activity);
	}

	public void destroySDK(Activity activity) {
		YSDKApi.onDestroy(activity);
	}

	public void onNewIntent(Activity activity, Intent intent) {
		YSDKApi.handleIntent(intent);
	}

	public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
		YSDKApi.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 弹出登录选择框，点击的按钮决定登录平台
	 */
	public void login(final Context context, final LoginListener listener) {
		final Dialog dialog = new Dialog(context, R.style.RwtLoginDialog);
		dialog.setContentView(R.layout.hy_ysdk_login_dialog);
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismisses the dialog first, then picks the platform from the tapped button:
				// qqLoginBtn gives QQ, and any other id (here wxLoginBtn) gives WX.
				dialog.dismiss();
				loginYYB(context, v.getId() == R.id.qqLoginBtn ? YYBPlatform.QQ : YYBPlatform.WX, listener);
			}
		};
		dialog.findViewById(R.id.qqLoginBtn).setOnClickListener(onClick);
		dialog.findViewById(R.id.wxLoginBtn).setOnClickListener(onClick);
		dialog.show();
	}

	/**
	 * 在指定平台登录，结果经 OnLoginNotify 交给 QuanoraService 中的 LoginListener
	 */
	public void loginYYB(Context context, YYBPlatform platform, LoginListener listener) {
		// Only the platform is passed on. The outcome comes back through OnLoginNotify.
		YSDKApi.login(platform == YYBPlatform.QQ ? ePlatform.QQ : ePlatform.WX);
	}

	public void logout() {
		YSDKApi.logout();
		// Clears the stored user, so later role reports send an empty openId.
		QuanoraService.getInstance().setYybUserInfo(null);
	}

	public void setYybPayInfo(YYBPayInfo yybPayInfo) {
		this.mYybPayInfo = yybPayInfo;
	}

	@Override
	public void OnLoginNotify(UserLoginRet ret) {
		LoginListener listener = QuanoraService.getInstance().getLoginListener();
		// Any nonzero flag is a failure. The listener gets YSDK's flag and message, and the stored
		// user and login flag stay as they were.
		if (ret.flag != 0) {
			listener.onFaile(ret.flag, ret.msg);
			return;
		}
		// A new object is built each time, so a later login replaces the previous user instead of
		// updating it.
		YYBUserInfo userInfo = new YYBUserInfo();
		userInfo.setOpenId(ret.open_id);
		// 微信登录用 pay_token 作 openKey，QQ 用 access_token
		if (ePlatform.getEnum(ret.platform) == ePlatform.WX) {
			userInfo.setOpenKey(ret.getPayToken());
		} else {
			userInfo.setOpenKey(ret.getAccessToken());
		}
		userInfo.setPf(ret.pf);
		userInfo.setPfKey(ret.pf_key);
		// type keeps the raw ret.platform value, e.g. ePlatform.QQ.val() for a QQ login.
		userInfo.setType(ret.platform);
		// The user is stored before the listener runs, so the listener can already read it back
		// from QuanoraService.
		QuanoraService.getInstance().setYybUserInfo(userInfo);
		QuanoraService.getInstance().setLogin(true);
		listener.onSuccess(userInfo);
	}
}
