// 替身（stand-in）：腾讯 YSDK 的支付结果，只含本 SDK 调用的成员。
package com.tencent.ysdk.module.pay;

public class PayRet {

	/** 0 为已支付，其他为未支付 */
	public int flag;
	public String msg;
}
