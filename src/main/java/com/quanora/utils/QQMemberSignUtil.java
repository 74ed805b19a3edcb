/*
 * Signs member-page queries with the member key. Key and data are both encoded as UTF-8 before
 * hashing.
 */
package com.quanora.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * QQ 会员页签名
 */
public class QQMemberSignUtil {

	/**
	 * 用会员密钥对参数串做 HMAC-SHA1，返回小写十六进制
	 */
	public static String memberSign(String key, String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
			byte[] sign = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
			// %040x pads to 40 hex digits, the length of a 20-byte HMAC-SHA1, so leading zero
			// bytes are kept.
			return String.format("%040x", new BigInteger(1, sign));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
