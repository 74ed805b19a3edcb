/*
 * Status codes passed to PayListener: 1 when YSDK reports success, 2 for any failure.
 */
package com.quanora.sdk;

/**
 * 充值状态码
 */
public class PayCode {

	public static final int PAY_STATAS_CODE_SUCCESS = 1;
	public static final int PAY_STATAS_CODE_FAIL = 2;
}
