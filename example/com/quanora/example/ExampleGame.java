/*
 * Drives the SDK end to end the way a player would. GameActivity forwards every lifecycle callback
 * and activity result to the QuanoraSdk singleton, and it wraps the login, recharge and
 * member-page calls. run() builds that activity under Robolectric and calls the SDK in a fixed
 * order. Login comes first, because role reports, recharge and the member page all depend on the
 * user stored at login. logOut near the end makes the second recharge run with no user. Results
 * are only printed; nothing is asserted.
 */
package com.quanora.example;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.lib.master.tencent.game.R;
import com.quanora.listener.InitListener;
import com.quanora.listener.LoginListener;
import com.quanora.listener.LogoutListener;
import com.quanora.listener.PayListener;
import com.quanora.model.QQMemberInfo;
import com.quanora.model.YYBUserInfo;
import com.quanora.sdk.QuanoraSdk;
import com.quanora.ui.QQMemberActivity;
import com.quanora.yyb.YYBPlatform;

/**
 * 示例游戏：GameActivity 是游戏接入 SDK 的部分；run() 在 Robolectric 下扮演玩家。
 * 不是测试，README 的启动命令先启动服务器替身再运行它。
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

	public static class GameActivity extends Activity {

		/**
		 * This is the same singleton that run() fetches, so listeners and init values set here are
		 * shared with the driving method.
		 */
		private final QuanoraSdk sdk = QuanoraSdk.getInstance();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			sdk.createActivity(this);
			// The logout listener is registered here, before run() calls logOut, so its onSuccess
			// has something to print.
			sdk.setLogoutListener(new LogoutListener() {

				@Override
				public void onSuccess() {
					System.out.println("logOut: onSuccess");
				}
			});
			// 1001 and "demo-key" become the app id and key used to sign role reports. PORTRAIT is
			// the orientation the member page reads later. If the config asset cannot be read,
			// init answers onFaile.
			sdk.init(this, 1001, "demo-key", QuanoraSdk.PORTRAIT, new InitListener() {

				@Override
				public void onSuccess() {
					System.out.println("init: onSuccess");
				}

				@Override
				public void onFaile(String message) {
					System.out.println("init: onFaile " + message);
				}
			});
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Each lifecycle override calls super first and then forwards to the SDK. The SDK
			// passes these on to YSDK in the same order.
			sdk.resumeActivity();
		}

		@Override
		protected void onPause() {
			super.onPause();
			sdk.pauseActivity();
		}

		@Override
		protected void onStop() {
			super.onStop();
			sdk.stopActivity();
		}

		@Override
		protected void onRestart() {
			super.onRestart();
			sdk.restartActivity();
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			sdk.destroyActivity();
		}

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			sdk.newIntent(intent);
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			sdk.activityResult(this, requestCode, resultCode, data);
		}

		/**
		 * Tags every printed line with job, so the dialog login ("login") and the direct login
		 * ("login2") can be told apart in the output.
		 */
		LoginListener loginListener(final String job) {
			return new LoginListener() {

				@Override
				public void onSuccess(YYBUserInfo userInfo) {
					System.out.println(job + ": onSuccess openId=" + userInfo.getOpenId());
				}

				@Override
				public void onFaile(int code, String message) {
					System.out.println(job + ": onFaile " + code + " " + message);
				}
			};
		}

		void recharge(String amount) {
			// Server "s1" and ratio "10" are fixed, and ext is "order-" plus the amount. So
			// recharge("6") sends ext "order-6" and, by PayUtil's conversion, 6 × 10 = 60 game
			// coins.
			sdk.recharge(this, "s1", "一区", "勇者", amount, "10", "order-" + amount, new PayListener() {

				@Override
				public void onSuccess(int code, String message) {
					System.out.println("recharge: onSuccess " + code + " " + message);
				}

				@Override
				public void onFaile(int code, String message) {
					System.out.println("recharge: onFaile " + code + " " + message);
				}
			});
		}

		void openMemberPage() {
			// Only role and zone are filled in and the other fields are left to the SDK.
			// doOnMemberUI starts QQMemberActivity only when a user is logged in.
			QQMemberInfo member = new QQMemberInfo();
			member.setRoleId("a1");
			member.setZoneId("s1");
			sdk.doOnMemberUI(this, member);
		}
	}

	@Test
	public void run() throws Exception {
		// Sends Robolectric's captured android.util.Log output, including the SDK's own log lines,
		// to standard out.
		ShadowLog.stream = System.out;
		// setup() runs create, start and resume, so init and the resume forwarding both happen
		// here.
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity game = controller.get();
		QuanoraSdk sdk = QuanoraSdk.getInstance();

		sdk.login(game, game.loginListener("login"));
		// Clicks WX in the dialog that login just showed. The click handler dismisses the dialog
		// and logs in on WX.
		ShadowDialog.getLatestDialog().findViewById(R.id.wxLoginBtn).performClick();
		// login2 skips the dialog and logs in on QQ directly, overwriting the WX user stored a
		// moment ago.
		sdk.login2(game, YYBPlatform.QQ, game.loginListener("login2"));

		// The same role is sent twice. The role server marks it new only the first time, so
		// Register is reported once.
		sdk.submitGameData("s1", "一区", "a1", "勇者");
		sdk.submitGameData("s1", "一区", "a1", "勇者");
		// Role results are posted to the main looper from worker threads. Under Robolectric those
		// tasks run only when the looper is idled, so this loop waits about 2 s (20 × 100 ms) and
		// idles on each pass.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}

		game.recharge("6");
		game.openMemberPage();
		// Under Robolectric, starting an activity only records its intent. The page is built from
		// that intent by hand to read the address its WebView loaded.
		Intent page = shadowOf(game).getNextStartedActivity();
		QQMemberActivity member = Robolectric.buildActivity(QQMemberActivity.class, page).setup().get();
		WebView webView = member.findViewById(R.id.webview);
		System.out.println("member page: " + shadowOf(webView).getLastLoadedUrl());

		// logOut clears the stored user, so the following recharge prints onFaile instead of
		// reaching YSDK.
		sdk.logOut();
		game.recharge("6");
		// Runs the remaining lifecycle steps so that pause, stop and destroy are forwarded too.
		controller.pause().stop().destroy();
	}
}
