/*
 * Tests the SDK facade under Robolectric, with mocked game listeners. Effects are checked through
 * the mocks, the shared QuanoraService, intents started on the activity, and log lines. YSDK calls
 * are checked through entries tagged YSDK, and SDK results through entries tagged QuanoraSdk.
 * Because SDK state is static, setUp logs out and resets the paid flag and the logs before each
 * test. The role test points the server URL at a local server through a system property and clears
 * it at the end.
 */
package com.quanora.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.os.Looper;
import android.webkit.WebView;

import com.lib.master.tencent.game.R;
import com.quanora.global.QuanoraService;
import com.quanora.listener.InitListener;
import com.quanora.listener.LoginListener;
import com.quanora.listener.LogoutListener;
import com.quanora.listener.PayListener;
import com.quanora.model.QQMemberInfo;
import com.quanora.model.YYBUserInfo;
import com.quanora.server.RoleServer;
import com.quanora.tools.ConfigUtil;
import com.quanora.ui.QQMemberActivity;
import com.quanora.utils.QQMemberSignUtil;
import com.quanora.yyb.YYBPlatform;
import com.quanora.yyb.YybSDK;
import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

@RunWith(RobolectricTestRunner.class)
public class QuanoraSdkTest {

	/**
	 * The SDK singleton. JUnit creates a new instance for each test method, so the mocks below are
	 * fresh every time.
	 */
	private final QuanoraSdk sdk = QuanoraSdk.getInstance();
	private final LoginListener login = mock(LoginListener.class);
	private final PayListener pay = mock(PayListener.class);
	private final InitListener init = mock(InitListener.class);
	private Activity activity;

	@Before
	public void setUp() {
		// A plain Activity taken through create, start and resume, then handed to the SDK as its
		// activity.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk.createActivity(activity);
		// SDK 的状态是静态的，每个测试从未登录开始
		sdk.setLogoutListener(mock(LogoutListener.class));
		sdk.logOut();
		// Recharges answer "unpaid" until a test sets this to true.
		YSDKApi.setPaid(false);
		// Clears logs from earlier steps so that log counts start at zero.
		ShadowLog.reset();
	}

	@Test
	public void initAnswersAndLifecycleReachesYsdk() throws IOException {
		// 读不到配置时 init 报失败
		AssetManager assets = mock(AssetManager.class);
		// Every asset open fails, so the config read throws. init must then answer onFaile with
		// that message and never onSuccess.
		when(assets.open(anyString())).thenThrow(new IOException());
		sdk.init(new ContextWrapper(activity) {
			@Override
			public AssetManager getAssets() {
				return assets;
			}
		}, 1001, "app-key", QuanoraSdk.PORTRAIT, init);
		verify(init).onFaile("无法读取 quanora_config.properties");
		verify(init, never()).onSuccess();
		// With the activity's real assets the config loads and init succeeds.
		sdk.init(activity, 1001, "app-key", QuanoraSdk.PORTRAIT, init);
		verify(init).onSuccess();
		sdk.resumeActivity();
		sdk.pauseActivity();
		sdk.stopActivity();
		sdk.restartActivity();
		sdk.newIntent(new Intent());
		sdk.activityResult(activity, 7, Activity.RESULT_OK, null);
		sdk.destroyActivity();
		// Resume forwarding also reports AppStart, so that entry directly follows onResume.
		// activityResult(7, RESULT_OK) shows up as "7 -1". Entries are compared by prefix because
		// they may carry more text.
		String[] expected = { "onResume", "reportEvent AppStart {package=com.lib.master.tencent.game}", "onPause",
				"onStop", "onRestart", "handleIntent", "onActivityResult 7 -1", "onDestroy" };
		// An empty prefix keeps every YSDK entry, so the count also proves no other YSDK call was
		// made.
		List<String> logs = logs("YSDK", "");
		assertEquals(expected.length, logs.size());
		for (int i = 0; i < expected.length; i++) {
			assertTrue(logs.get(i), logs.get(i).startsWith(expected[i]));
		}
	}

	@Test
	public void login2LogsInWithYsdkRecord() {
		// A QQ login must store a user whose openId matches YSDK's login record and whose openKey
		// is the record's access token.
		sdk.login2(activity, YYBPlatform.QQ, login);
		UserLoginRet record = new UserLoginRet();
		// YSDK fills this from its current record, for comparison with what the SDK stored.
		YSDKApi.getLoginRecord(record);
		YYBUserInfo user = loggedInUser();
		assertEquals(record.open_id, user.getOpenId());
		assertEquals(record.getAccessToken(), user.getOpenKey());
		assertEquals(ePlatform.QQ.val(), user.getType());
		assertTrue(QuanoraService.getInstance().isLogin());
	}

	@Test
	public void loginDialogWeChatButtonLogsInOnWeChat() {
		sdk.login(activity, login);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Clicking WX must dismiss the dialog and store a WX user whose openKey is the pay token.
		dialog.findViewById(R.id.wxLoginBtn).performClick();
		assertFalse(dialog.isShowing());
		UserLoginRet record = new UserLoginRet();
		YSDKApi.getLoginRecord(record);
		YYBUserInfo user = loggedInUser();
		assertEquals(ePlatform.WX.val(), user.getType());
		assertEquals(record.getPayToken(), user.getOpenKey());
	}

	@Test
	public void failedLoginNoticeAnswersFaileWithoutLogin() {
		// The notice is sent straight to YybSDK, so the listener is set in QuanoraService by hand,
		// since OnLoginNotify reads it from there.
		QuanoraService.getInstance().setLoginListener(login);
		UserLoginRet failed = new UserLoginRet();
		failed.flag = 1002;
		failed.msg = "用户取消";
		YybSDK.getInstance().OnLoginNotify(failed);
		verify(login).onFaile(1002, "用户取消");
		verify(login, never()).onSuccess(any());
		// setUp already logged out, so a failed notice must leave no login and no user.
		assertFalse(QuanoraService.getInstance().isLogin());
		assertNull(QuanoraService.getInstance().getYybUserInfo());
	}

	@Test
	public void logOutClearsLoginAndRechargeFindsNone() {
		LogoutListener logout = mock(LogoutListener.class);
		sdk.setLogoutListener(logout);
		sdk.login2(activity, YYBPlatform.QQ, login);
		// logOut must notify the logout listener, clear the login flag and clear YSDK's record,
		// after which getLoginRecord returns -1.
		sdk.logOut();
		verify(logout).onSuccess();
		assertFalse(QuanoraService.getInstance().isLogin());
		assertEquals(-1, YSDKApi.getLoginRecord(new UserLoginRet()));
		// Without a login, recharge must fail with the SDK's invalid-login message and never reach
		// YSDK.
		sdk.recharge(activity, "zone1", "一区", "勇者", "6", "10", "order-0", pay);
		verify(pay).onFaile(PayCode.PAY_STATAS_CODE_FAIL, "登陆信息无效");
		assertTrue(logs("YSDK", "recharge").isEmpty());
	}

	@Test
	public void rechargeHandsYsdkAnswerToPayListener() {
		sdk.login2(activity, YYBPlatform.QQ, login);
		// First attempt is unpaid: YSDK's failure becomes PAY_STATAS_CODE_FAIL with YSDK's
		// message.
		sdk.recharge(activity, "zone1", "一区", "勇者", "6", "10", "order-1", pay);
		verify(pay).onFaile(PayCode.PAY_STATAS_CODE_FAIL, "unpaid");
		YSDKApi.setPaid(true);
		// Amount 0.5 at ratio 10 is sent as saveValue 5, with the zone and order id passed
		// through. The log index is 1 because the first recharge also logged.
		sdk.recharge(activity, "zone2", "二区", "勇者", "0.5", "10", "order-2", pay);
		verify(pay).onSuccess(PayCode.PAY_STATAS_CODE_SUCCESS, "paid");
		assertEquals("recharge zoneId=zone2 saveValue=5 ext=order-2", logs("YSDK", "recharge").get(1));
	}

	@Test
	public void submitGameDataReportsNewRoleOnceAndOnlyWithRightKey() throws Exception {
		// Started on port 0; the port actually bound is read back from the server address on the
		// next line. It is given app id 1001 and key app-key.
		HttpServer server = RoleServer.start(0, "1001", "app-key");
		// Must be set before init, because init reads the config and this property overrides its
		// server URL.
		System.setProperty("quanora.serverUrl", "http://localhost:" + server.getAddress().getPort());
		try {
			sdk.init(activity, 1001, "app-key", QuanoraSdk.PORTRAIT, init);
			sdk.login2(activity, YYBPlatform.QQ, login);
			sdk.submitGameData("s1", "一区", "a1", "勇者");
			// The first report of role a1 must log result 1.
			assertEquals("submit user info resutl = 1", awaitSdkLog("submit user info resutl =", 1));
			sdk.submitGameData("s1", "一区", "a1", "勇者");
			awaitSdkLog("submit user info resutl =", 2);
			// Reporting a1 again must not add a second Register event, so only new roles are
			// registered.
			assertEquals(1, logs("YSDK", "reportEvent Register").size());

			// Re-init with the wrong key: the report must log result 0 and add no Register event.
			sdk.init(activity, 1001, "wrong-key", QuanoraSdk.PORTRAIT, init);
			sdk.submitGameData("s1", "一区", "a2", "法师");
			assertEquals("submit user info resutl = 0", awaitSdkLog("submit user info resutl =", 3));
			assertEquals(1, logs("YSDK", "reportEvent Register").size());
		} finally {
			// The server is stopped before the last report, so that report fails to connect and
			// logs the request-fail line instead.
			server.stop(0);
		}
		sdk.submitGameData("s1", "一区", "a3", "牧师");
		awaitSdkLog("request fail = ", 1);
		// Cleared so that later tests read the server URL from the config again.
		System.clearProperty("quanora.serverUrl");
	}

	@Test
	public void memberPageOpensSignedAddressOfLoginChannel() {
		QQMemberInfo role = new QQMemberInfo();
		role.setRoleId("r1");
		role.setZoneId("z1");
		sdk.doOnMemberUI(activity, role);
		// Before login, no page is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		sdk.login2(activity, YYBPlatform.QQ, login);
		sdk.doOnMemberUI(activity, role);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(QQMemberActivity.class.getName(), intent.getComponent().getClassName());
		String url = intent.getStringExtra("url");
		// The signed part is the text between '?' and '&signature='. The test recomputes the
		// signature over exactly that text with the config's member key.
		String query = url.substring(url.indexOf('?') + 1, url.indexOf("&signature="));
		YYBUserInfo user = loggedInUser();
		assertEquals("https://mq.vip.qq.com/m/game/embed?appid=1106000000&openid=" + user.getOpenId() + "&openkey="
				+ user.getOpenKey() + "&roleid=r1&partition=z1&signature="
				+ QQMemberSignUtil.memberSign(ConfigUtil.getYybConfig(activity).getMemberKey(), query), url);

		// A WX login switches the address to the embedwx path.
		sdk.login2(activity, YYBPlatform.WX, login);
		sdk.doOnMemberUI(activity, role);
		assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url")
				.startsWith("https://mq.vip.qq.com/m/game/embedwx?"));
		// RFC 2202 的 HMAC-SHA1 样例，小写十六进制
		assertEquals("de7c9b85b8b78aa6bc8a7a36f70a90701c9db4d9",
				QQMemberSignUtil.memberSign("key", "The quick brown fox jumps over the lazy dog"));
	}

	@Test
	public void memberActivityLoadsAddressInGameOrientation() {
		// LANDSCAPE at init must make the page request landscape orientation.
		sdk.init(activity, 1001, "app-key", QuanoraSdk.LANDSCAPE, init);
		Intent intent = new Intent(activity, QQMemberActivity.class).putExtra("url", "https://mq.vip.qq.com/m/game/embed?a=1");
		QQMemberActivity page = Robolectric.buildActivity(QQMemberActivity.class, intent).setup().get();
		WebView webView = page.findViewById(R.id.webview);
		assertEquals("https://mq.vip.qq.com/m/game/embed?a=1", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
	}

	/**
	 * Returns the user from the latest onSuccess on the login mock, and fails if login never
	 * succeeded.
	 */
	private YYBUserInfo loggedInUser() {
		ArgumentCaptor<YYBUserInfo> user = ArgumentCaptor.forClass(YYBUserInfo.class);
		verify(login, org.mockito.Mockito.atLeastOnce()).onSuccess(user.capture());
		return user.getValue();
	}

	/**
	 * Collects the messages for one tag that start with prefix, in logging order. An empty prefix
	 * matches them all.
	 */
	private static List<String> logs(String tag, String prefix) {
		List<String> found = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.startsWith(prefix)) {
				found.add(item.msg);
			}
		}
		return found;
	}

	/** 等待子线程的请求结果回到主线程，返回第 count 条以 prefix 开头的 SDK 日志 */
	private static String awaitSdkLog(String prefix, int count) throws InterruptedException {
		// Runs up to 500 rounds of idling the main looper and sleeping 10 ms, about 5 s in all, so
		// results posted from worker threads get delivered.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			List<String> found = logs("QuanoraSdk", prefix);
			if (found.size() >= count) {
				// count is 1-based and counts every matching line so far, so callers pass the
				// running total, e.g. 3 for the third report.
				return found.get(count - 1);
			}
			Thread.sleep(10);
		}
		fail("no log " + prefix);
		return null;
	}
}
