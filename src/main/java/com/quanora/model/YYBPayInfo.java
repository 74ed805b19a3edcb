/*
 * Groups the login credentials, the zone and the game's PayInfo for one recharge. PayUtil reads
 * only zoneid and payInfo, and passes the zone to YSDK's recharge.
 */
package com.quanora.model;

/**
 * 应用宝充值订单
 */
public class YYBPayInfo {

	private String openid;
	private String openkey;
	private String pf;
	private String pfkey;
	private int type;
	private String zoneid;
	/**
	 * Must be non-null before PayUtil.startPaySwitch runs, because it reads amount, ratio and ext
	 * from this object.
	 */
	private PayInfo payInfo;

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public void setOpenkey(String openkey) {
		this.openkey = openkey;
	}

	public void setPf(String pf) {
		this.pf = pf;
	}

	public void setPfkey(String pfkey) {
		this.pfkey = pfkey;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getZoneid() {
		return zoneid;
	}

	public void setZoneid(String zoneid) {
		this.zoneid = zoneid;
	}

	public PayInfo getPayInfo() {
		return payInfo;
	}

	public void setPayInfo(PayInfo payInfo) {
		this.payInfo = payInfo;
	}
}
