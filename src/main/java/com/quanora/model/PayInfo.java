/*
 * Order details the game supplies for a recharge. PayUtil multiplies amount by ratio to get the
 * game-coin value and passes ext to YSDK unchanged.
 */
package com.quanora.model;

/**
 * 游戏的充值订单
 */
public class PayInfo {

	private String serverId;
	private String serverName;
	private String roleName;
	/**
	 * Decimal text such as "0.5". It must parse as a BigDecimal, or PayUtil throws
	 * NumberFormatException.
	 */
	private String amount;
	private int ratio;
	private String ext;

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
