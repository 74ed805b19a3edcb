/*
 * Chooses which ePlatform YybSDK.loginYYB asks YSDK to log in on.
 */
package com.quanora.yyb;

/**
 * 应用宝登录平台：QQ 与微信
 */
public enum YYBPlatform {
	QQ, WX
}
