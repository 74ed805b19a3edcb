/*
 * Exposes one shared facade that a host game drives through its activity lifecycle. createActivity
 * stores the activity and sets up preferences, QuanoraService and the YybSDK wrapper. The later
 * lifecycle, login, logout and member-page calls read that stored activity and wrapper, so
 * createActivity must run before them. Configuration and listeners live in the QuanoraService
 * singleton. recharge builds payment data from the YYB user info stored there and hands it to
 * PayUtil. doOnMemberUI signs a query built from the YSDK login record and opens QQMemberActivity.
 */
package com.quanora.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.quanora.global.QuanoraService;
import com.quanora.listener.InitListener;
import com.quanora.listener.LoginListener;
import com.quanora.listener.LogoutListener;
import com.quanora.listener.PayListener;
import com.quanora.model.PayInfo;
import com.quanora.model.QQMemberInfo;
import com.quanora.model.SubmitEntity;
import com.quanora.model.UserInfoEntity;
import com.quanora.model.YYBPayInfo;
import com.quanora.model.YYBUserInfo;
import com.quanora.net.ApiRequestListener;
import com.quanora.tools.CommonPreference;
import com.quanora.tools.ConfigUtil;
import com.quanora.tools.HLog;
import com.quanora.ui.QQMemberActivity;
import com.quanora.utils.PayUtil;
import com.quanora.utils.QQMemberSignUtil;
import com.quanora.utils.YSDKDataStat;
import com.quanora.yyb.YYBPlatform;
import com.quanora.yyb.YybSDK;

public class QuanoraSdk {

	public static final int PLATFORMCODE_DEFAULT = 0 ;
	public static  final int PLATFORMCODE_TX = 1;
	
	
	public static final String PAYMENTTYPE_DEFAULT = "Default";
	public static final String PAYMENTTYPE_CODE_ALIPAY = "AlipayApp";
	public static final String PAYMENTTYPE_CODE_UNION = "UnionPay";
	public static final String PAYMENTTYPE_CODE_WX = "WxPay";
	
	public static int PORTRAIT = 0;
	public static int LANDSCAPE = 1;

	private Intent serviceIntent;
	/**
	 * mActivity is static, so the last activity passed to createActivity is the one every later
	 * call uses.
	 */
	private static QuanoraSdk mHaoyuSdk = null;
	private static Object lock = new Object();
	private static Activity mActivity;
	private YybSDK mYybSDK;

	private QuanoraSdk() {

	}

	/**
	 * Double-checked locking: the outer check skips locking once the instance exists, and the
	 * inner check stops two threads that both saw null from each creating one.
	 */
	public static QuanoraSdk getInstance() {

		if (mHaoyuSdk == null) {
			synchronized (lock) {
				if (mHaoyuSdk == null) {
					mHaoyuSdk = new QuanoraSdk();
				}
			}
		}

		return mHaoyuSdk;
	}

	/**
	 * 账号注销（切换）
	 * 
	 * @param listener
	 *            监听器
	 */
	public void setLogoutListener(LogoutListener listener) {
		QuanoraService.getInstance().setLogoutListener(listener);
	}

	/**
	 * 初始化
	 */
	public void init(Context context, int appId, String appKey,
			int useType, InitListener listener) {
		// These values go into the service before its init runs, and the platform code is always
		// PLATFORMCODE_DEFAULT on this path.
		QuanoraService.getInstance().setAppId(appId);
		QuanoraService.getInstance().setAppKey(appKey);
		QuanoraService.getInstance().setLandscape(useType);
		QuanoraService.getInstance().setPlatformCode(PLATFORMCODE_DEFAULT);
		YSDKDataStat.init(context);
		try {
			// 服务初始化抛出异常（如配置缺失）时，监听器收到 onFaile
			QuanoraService.getInstance().init(context);
			// onSuccess is reached only if service init returns without throwing; an exception
			// instead goes to onFaile with its message.
			listener.onSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			listener.onFaile(e.getMessage());
		}

	}

	/**
	 * 登录
	 * 
	 * @param listener
	 *            登录监听器
	 */
	public void login(Context context, LoginListener listener) {

		// The listener is kept on the service as well as passed to the wrapper, so service code
		// can report to it later.
		QuanoraService.getInstance().setLoginListener(listener);
		mYybSDK.login(context,listener);
		
	}

	public void login2(Context context,YYBPlatform platform, LoginListener listener) {

		QuanoraService.getInstance().setLoginListener(listener);
		mYybSDK.loginYYB(context, platform, listener);
		
	}

	public void doOnMemberUI(Context context,QQMemberInfo userInfo) {
		String memberkey = ConfigUtil.getYybConfig(context).getMemberKey();

		// No signature can be made without a member key, so nothing opens.
		if (TextUtils.isEmpty(memberkey)) {
			HLog.d("doOnMemberUI: memberKey 未配置 ");
			return;
		}
		QQMemberInfo info = onGetMemberInfo(context);
		StringBuffer sb = new StringBuffer();
		// Null means the service reports no login.
		if (info == null) {
			return;
		}
		// Only the exact channel "QQ" takes the first path; "WX" and anything else take the
		// second.
		if (info.getChannel().equals("QQ")) { // QQ跳转
			sb.append("https://mq.vip.qq.com/m/game/embed?");
		} else { // 微信
			sb.append("https://mq.vip.qq.com/m/game/embedwx?");
		}
		// The same string is signed and used as the query, and the signature is appended after
		// signing, so it is not part of its own input; for role 7 in zone 3 it ends
		// "roleid=7&partition=3&signature=" plus the sign.
		StringBuffer sbsign = new StringBuffer();
		sbsign.append("appid=" + ConfigUtil.getYybConfig(context).getQqId() + "&");
		sbsign.append("openid=" + info.getOpenId() + "&");
		sbsign.append("openkey=" + info.getOpenKey() + "&");
		sbsign.append("roleid=" + userInfo.getRoleId() + "&");
		sbsign.append("partition=" + userInfo.getZoneId());

		String sign = QQMemberSignUtil.memberSign(memberkey, sbsign.toString());

		sb.append(sbsign + "&signature=" + sign);
		// 参数无误，跳转到QQ黄钻页面
		Intent intent = new Intent(mActivity,QQMemberActivity.class);
		intent.putExtra("url", sb.toString());
		mActivity.startActivity(intent);
	}

	/**
	 * 获取用户信息
	 */
	private QQMemberInfo onGetMemberInfo(Context context) {
		UserLoginRet ret = new UserLoginRet();
		// YSDK fills ret, but it is used only when the service says the user is logged in.
		YSDKApi.getLoginRecord(ret);

		QQMemberInfo memberInfo = null;

		if (QuanoraService.getInstance().isLogin()) {
			memberInfo = new QQMemberInfo();
			String openId = ret.open_id;
			String openKey = null;
			// A WX login supplies the pay token as openKey, and any other platform supplies the
			// access token.
			if (ePlatform.getEnum(ret.platform) == ePlatform.WX) { // 微信登录，openKey
																	// 填入
																	// pay_token

				openKey = ret.getPayToken();
				memberInfo.setChannel("WX");
			} else {
				openKey = ret.getAccessToken();
				memberInfo.setChannel("QQ");

			}
			memberInfo.setOpenId(openId);
			memberInfo.setOpenKey(openKey);
			memberInfo.setObj(ret);
		}

		return memberInfo;
	}

	/**
	 * 充值接口
	 * 
	 * @param serverId
	 *            区服ID
	 * @param serverName
	 *            区服名称
	 * @param roleName
	 *            角色名称
	 * @param amount
	 *            金额
	 * @param ratio
	 *            兑换比例
	 * @param ext
	 *            扩展字段
	 * @param listener
	 *            充值接口的监听者
	 */

	public void recharge(Context context, String serverId, String serverName,
			String roleName, String amount, String ratio, String ext,
			PayListener listener) {

		PayInfo payInfo = new PayInfo();
		payInfo.setServerId(serverId);
		payInfo.setServerName(serverName);
		payInfo.setRoleName(roleName);
		payInfo.setAmount(amount);
		// The ratio must be a decimal integer string: "10" becomes 10, while "10x" throws
		// NumberFormatException before the listener is stored.
		payInfo.setRatio(Integer.valueOf(ratio));
		payInfo.setExt(ext);

		QuanoraService.getInstance().setPayListener(listener);

		YYBUserInfo userInfo = QuanoraService.getInstance().getYybUserInfo();

		// Without stored login data the listener gets PAY_STATAS_CODE_FAIL, and the wrapper's pay
		// info is left unchanged.
		if (userInfo == null) {
			listener.onFaile(PayCode.PAY_STATAS_CODE_FAIL, "登陆信息无效");
			return;
		}

		YYBPayInfo yybPayInfo = new YYBPayInfo();
		yybPayInfo.setOpenid(userInfo.getOpenId());
		yybPayInfo.setOpenkey(userInfo.getOpenKey());
		yybPayInfo.setPf(userInfo.getPf());
		yybPayInfo.setPfkey(userInfo.getPfKey());
		yybPayInfo.setType(userInfo.getType());
		// The payment zone is the server id passed in.
		yybPayInfo.setZoneid(payInfo.getServerId());
		yybPayInfo.setPayInfo(payInfo);
		// The pay info is stored on the wrapper singleton before payment starts.
		YybSDK.getInstance().setYybPayInfo(yybPayInfo);

		PayUtil.startPaySwitch(yybPayInfo);
		
		
		

	}

	/**
	 * 登出接口
	 */
	public void logOut() {
		mYybSDK.logout();

		// The login flag is cleared after the wrapper logs out, and the listener from
		// setLogoutListener is then told of success.
		QuanoraService.getInstance().setLogin(false);
		QuanoraService.getInstance().getLogoutListener().onSuccess();

	}

	public void submitGameData(String serverID, String serverName,
			String actorid, String actorname) {
		
		
		SubmitEntity submitEntity = new SubmitEntity();
		submitEntity.setActorId(actorid);
		submitEntity.setActorName(actorname);
		submitEntity.setServerId(serverID);
		

		
		// The request runs with a callback, and its outcome is only logged, apart from the
		// registration stat.
		QuanoraInterface.get().startUserInfo(submitEntity, new ApiRequestListener() {
	
			@Override
			public void onSuccess(Object obj) {
				UserInfoEntity.UserInfoRespon respon = (UserInfoEntity.UserInfoRespon) obj;
				HLog.d("submit user info resutl = " + respon.getData().getFlag());
				// A flag of 1 means success, and an isNew of 1 records a registration stat against
				// the stored activity.
				if (respon.getData().getFlag() == 1) {
					if (respon.getData().getIsNew()==1) {
						YSDKDataStat.register(mActivity);
					}
					HLog.d("submit user info resutl success ");

				}else{
					HLog.d("submit user info resutl fail ");

				}
				
			}
	
			@Override
			public void onError(int statusCode, String message) {
				HLog.d("request fail = " + message);
			}
		});
		
	}

	public void exit() {
				
	}

	/**
	 * Must be called before the other lifecycle, login and logout methods, which read mActivity
	 * and mYybSDK set here.
	 */
	public void createActivity(Activity context) {
		
		YSDKDataStat.init(context);
		mActivity = context;
		CommonPreference.init(context);
		QuanoraService.getInstance().setAppContext(context.getApplicationContext());
		// Unlike init, this call is not wrapped, so a failure propagates to the caller.
		QuanoraService.getInstance().init(context);
		mYybSDK = YybSDK.getInstance();
		mYybSDK.onCreate(context);
		
	}

	public void startActivity() {
         
	}

	public void stopActivity() {    
		// Each lifecycle method forwards to the wrapper with the stored activity.
		mYybSDK.onStop(mActivity);
	}

	public void destroyActivity() {
		mYybSDK.destroySDK(mActivity);
	}

	public void resumeActivity() {
		mYybSDK.onResume(mActivity);
		YSDKDataStat.onResume(mActivity);
	}

	public void pauseActivity() {
		mYybSDK.onPause(mActivity);
	}

	public void restartActivity() {
		mYybSDK.onRestart(mActivity);
	}

	public void newIntent(Intent intent) {
		mYybSDK.onNewIntent(mActivity, intent);
	}

	public void activityResult(Context context,int requestCode,int resultCode,Intent data) {
		// Forwards the context it is given rather than the stored activity.
		mYybSDK.onActivityResult(context, requestCode, resultCode, data);
	}

}
