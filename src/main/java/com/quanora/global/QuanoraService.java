/*
 * Process-wide holder of SDK state. One eagerly built instance keeps the config read from assets,
 * the app id and key, the orientation, the logged-in user and the game's login, logout and pay
 * listeners. Login code writes the user and the login flag, and role reports read the app id, key
 * and user. YSDK callbacks look up the current listener here at the moment they fire, so whichever
 * listener was set last receives the result. Fields are plain and unsynchronized.
 */
package com.quanora.global;

import android.content.Context;

import com.quanora.listener.LoginListener;
import com.quanora.listener.LogoutListener;
import com.quanora.listener.PayListener;
import com.quanora.model.YYBUserInfo;
import com.quanora.tools.ConfigUtil;
import com.quanora.tools.ConfigUtil.YybConfig;

/**
 * SDK 的全局状态
 */
public class QuanoraService {

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static final QuanoraService mInstance = new QuanoraService();

	private Context mAppContext;
	private YybConfig mConfig;
	private int appId;
	private String appKey;
	private int landscape;
	private int platformCode;
	/**
	 * Set true by YybSDK when a login notice succeeds.
	 */
	private boolean login;
	/**
	 * Null before login and after YybSDK.logout. Role reports then send an empty openId.
	 */
	private YYBUserInfo yybUserInfo;
	private LoginListener loginListener;
	private LogoutListener logoutListener;
	private PayListener payListener;

	private QuanoraService() {

	}

	public static QuanoraService getInstance() {
		return mInstance;
	}

	/**
	 * 读取 SDK 配置，读不到时抛出 IllegalStateException
	 */
	public void init(Context context) {
		// Replaces any earlier config. Until this has run, getConfig returns null.
		mConfig = ConfigUtil.getYybConfig(context);
	}

	public void setAppContext(Context appContext) {
		this.mAppContext = appContext;
	}

	public YybConfig getConfig() {
		return mConfig;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public int getLandscape() {
		return landscape;
	}

	public void setLandscape(int landscape) {
		this.landscape = landscape;
	}

	public void setPlatformCode(int platformCode) {
		this.platformCode = platformCode;
	}

	public boolean isLogin() {
		return login;
	}

	public void setLogin(boolean login) {
		this.login = login;
	}

	public YYBUserInfo getYybUserInfo() {
		return yybUserInfo;
	}

	public void setYybUserInfo(YYBUserInfo yybUserInfo) {
		this.yybUserInfo = yybUserInfo;
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public LogoutListener getLogoutListener() {
		return logoutListener;
	}

	public void setLogoutListener(LogoutListener logoutListener) {
		this.logoutListener = logoutListener;
	}

	public PayListener getPayListener() {
		return payListener;
	}

	public void setPayListener(PayListener payListener) {
		this.payListener = payListener;
	}
}
