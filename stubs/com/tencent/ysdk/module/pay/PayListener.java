// 替身（stand-in）：腾讯 YSDK 的支付回调，只含本 SDK 调用的成员。
package com.tencent.ysdk.module.pay;

public interface PayListener {

	void OnPayNotify(PayRet ret);
}
