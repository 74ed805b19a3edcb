// 替身（stand-in）：腾讯 YSDK 的登录平台，只含本 SDK 调用的成员。
package com.tencent.ysdk.framework.common;

public enum ePlatform {
	None, QQ, WX;

	public int val() {
		return ordinal();
	}

	public static ePlatform getEnum(int platform) {
		return values()[platform];
	}
}
