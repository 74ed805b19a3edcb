// 替身（stand-in）：腾讯 YSDK 的用户回调，只含本 SDK 调用的成员。
package com.tencent.ysdk.module.user;

public interface UserListener {

	void OnLoginNotify(UserLoginRet ret);
}
