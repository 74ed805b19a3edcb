/*
 * Sends role reports to the SDK server. startUserInfo gathers fields from the SubmitEntity and the
 * shared QuanoraService on the calling thread. A new thread then runs post, which signs the form,
 * sends it with HttpURLConnection and parses the JSON answer. Every outcome is handed back through
 * a Handler on the main looper, so exactly one listener callback runs there per request. Each call
 * starts its own thread, and concurrent reports are neither limited nor ordered.
 */
package com.quanora.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import android.os.Handler;
import android.os.Looper;

import com.quanora.global.QuanoraService;
import com.quanora.model.SubmitEntity;
import com.quanora.model.UserInfoEntity;
import com.quanora.model.YYBUserInfo;
import com.quanora.net.ApiRequestListener;

/**
 * SDK 服务器接口：请求在子线程发出，结果回到主线程
 */
public class QuanoraInterface {

	private static final QuanoraInterface mInstance = new QuanoraInterface();

	private QuanoraInterface() {

	}

	public static QuanoraInterface get() {
		return mInstance;
	}

	/**
	 * 上报角色数据，按参数名排序签名
	 */
	public void startUserInfo(SubmitEntity entity, final ApiRequestListener listener) {
		// Values are read here, before the thread starts, so a later init or logout does not
		// change a request already under way.
		QuanoraService service = QuanoraService.getInstance();
		YYBUserInfo userInfo = service.getYybUserInfo();
		// TreeMap keeps the keys sorted, so the signed text is always in name order: actorId,
		// actorName, appId, openId, serverId.
		final Map<String, String> params = new TreeMap<String, String>();
		params.put("appId", String.valueOf(service.getAppId()));
		// With no login, the openId field is sent as an empty value rather than left out.
		params.put("openId", userInfo == null ? "" : userInfo.getOpenId());
		params.put("serverId", entity.getServerId());
		params.put("actorId", entity.getActorId());
		params.put("actorName", entity.getActorName());
		final String appKey = service.getAppKey();
		// Requires QuanoraService.init to have loaded the config first. The quanora.serverUrl
		// system property may redirect this base address.
		final String url = service.getConfig().getServerUrl() + "/role";
		new Thread(new Runnable() {

			@Override
			public void run() {
				post(url, params, appKey, listener);
			}
		}).start();
	}

	private void post(String url, Map<String, String> params, String appKey, ApiRequestListener listener) {
		StringBuilder plain = new StringBuilder();
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// Null values are left out of both the signed text and the body.
			if (entry.getValue() == null) {
				continue;
			}
			// The signed text uses raw values but the body is URL-encoded. For example, a value "a
			// b" is signed as "a b" but sent as "a+b".
			plain.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
			body.append(entry.getKey()).append('=')
					.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8)).append('&');
		}
		// Drops the trailing '&' from the signed text. The body keeps its '&' because sign is
		// appended after it.
		plain.setLength(plain.length() - 1);
		// sign is the MD5 of the sorted pairs with appKey appended directly, e.g.
		// md5("actorId=a1&...&serverId=s1app-key").
		body.append("sign=").append(md5(plain + appKey));
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Any status other than 200 goes to onError with the HTTP status and reason phrase,
			// and the body is not read.
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				deliverError(listener, status, conn.getResponseMessage());
				return;
			}
			String text;
			try (InputStream in = conn.getInputStream()) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
			// Expects {"data":{"flag":..,"isNew":..}}. A body that is not JSON or lacks a key
			// throws JSONException, which the catch below reports as -1.
			JSONObject data = new JSONObject(text).getJSONObject("data");
			UserInfoEntity.UserInfoData info = new UserInfoEntity.UserInfoData();
			info.setFlag(data.getInt("flag"));
			info.setIsNew(data.getInt("isNew"));
			final UserInfoEntity.UserInfoRespon respon = new UserInfoEntity.UserInfoRespon();
			respon.setData(info);
			deliver(new Runnable() {

				@Override
				public void run() {
					listener.onSuccess(respon);
				}
			});
		} catch (IOException | JSONException e) {
			// I/O and JSON failures both become status -1, with the exception's text as the
			// message.
			deliverError(listener, -1, e.toString());
		}
	}

	private void deliverError(final ApiRequestListener listener, final int status, final String message) {
		deliver(new Runnable() {

			@Override
			public void run() {
				listener.onError(status, message);
			}
		});
	}

	private void deliver(Runnable runnable) {
		// Posting from the worker thread through a main-looper Handler moves the callback onto the
		// main thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x zero-pads to 32 hex digits because BigInteger drops leading zero bytes. A
			// digest starting with byte 0x0a prints as "0a…", not "a…".
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
