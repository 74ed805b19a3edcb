/*
 * Snapshot of one successful login. YybSDK.OnLoginNotify builds it and QuanoraService keeps it
 * until logout. Role reports and the member page read openId and openKey from it.
 */
package com.quanora.model;

/**
 * 应用宝登录用户，取自 YSDK 的登录记录
 */
public class YYBUserInfo {

	private String openId;
	private String openKey;
	private String pf;
	private String pfKey;
	/** 登录平台，ePlatform 的值 */
	private int type;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getOpenKey() {
		return openKey;
	}

	public void setOpenKey(String openKey) {
		this.openKey = openKey;
	}

	public String getPf() {
		return pf;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public String getPfKey() {
		return pfKey;
	}

	public void setPfKey(String pfKey) {
		this.pfKey = pfKey;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
