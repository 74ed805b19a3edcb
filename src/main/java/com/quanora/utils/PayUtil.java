/*
 * Starts a YSDK recharge from a YYBPayInfo and maps YSDK's answer onto the game's PayListener.
 */
package com.quanora.utils;

import java.math.BigDecimal;

import com.quanora.global.QuanoraService;
import com.quanora.listener.PayListener;
import com.quanora.model.PayInfo;
import com.quanora.model.YYBPayInfo;
import com.quanora.sdk.PayCode;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

public class PayUtil {

	/**
	 * 发起 YSDK 充值，结果交给 QuanoraService 中的 PayListener
	 */
	public static void startPaySwitch(YYBPayInfo yybPayInfo) {
		// Example for saveValue below: amount "0.5" × ratio 10 = 5.0, sent as "5". toBigInteger
		// truncates, so "0.25" × 10 gives "2".
		PayInfo payInfo = yybPayInfo.getPayInfo();
		// 金额按兑换比例换算成游戏币
		String saveValue = new BigDecimal(payInfo.getAmount())
				.multiply(BigDecimal.valueOf(payInfo.getRatio())).toBigInteger().toString();
		YSDKApi.recharge(yybPayInfo.getZoneid(), saveValue, payInfo.getExt(),
				new com.tencent.ysdk.module.pay.PayListener() {

					@Override
					public void OnPayNotify(PayRet ret) {
						// The listener is looked up when YSDK answers, so the one set most
						// recently in QuanoraService receives the result. A flag of 0 means
						// success.
						PayListener listener = QuanoraService.getInstance().getPayListener();
						if (ret.flag == 0) {
							listener.onSuccess(PayCode.PAY_STATAS_CODE_SUCCESS, ret.msg);
						} else {
							listener.onFaile(PayCode.PAY_STATAS_CODE_FAIL, ret.msg);
						}
					}
				});
	}
}
