// 替身（stand-in）：腾讯 YSDK 的登录记录，只含本 SDK 调用的成员。
package com.tencent.ysdk.module.user;

public class UserLoginRet {

	/** 0 为成功，其他为失败 */
	public int flag = -1;
	public String msg;
	public int platform;
	public String open_id;
	public String pf;
	public String pf_key;
	public String access_token;
	public String pay_token;

	public String getAccessToken() {
		return access_token;
	}

	public String getPayToken() {
		return pay_token;
	}
}
