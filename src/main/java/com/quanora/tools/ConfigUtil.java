/*
 * Loads the SDK settings from the quanora_config.properties asset into an immutable YybConfig. The
 * asset is read again on every getYybConfig call; nothing is cached.
 */
package com.quanora.tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import android.content.Context;

/**
 * 读取 assets 中的 SDK 配置
 */
public class ConfigUtil {

	private static final String CONFIG_FILE = "quanora_config.properties";

	public static YybConfig getYybConfig(Context context) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
			properties.load(in);
		} catch (IOException e) {
			// A missing or unreadable asset becomes IllegalStateException. SDK init passes its
			// message on to InitListener.onFaile.
			throw new IllegalStateException("无法读取 " + CONFIG_FILE, e);
		}
		// 系统属性 quanora.serverUrl 可把服务器地址指向别处（如测试的本机端口）
		return new YybConfig(properties.getProperty("qqId"), properties.getProperty("memberKey"),
				System.getProperty("quanora.serverUrl", properties.getProperty("serverUrl")));
	}

	/**
	 * All fields are final and set only by the constructor, so a loaded config never changes.
	 */
	public static class YybConfig {

		private final String qqId;
		private final String memberKey;
		private final String serverUrl;

		YybConfig(String qqId, String memberKey, String serverUrl) {
			this.qqId = qqId;
			this.memberKey = memberKey;
			this.serverUrl = serverUrl;
		}

		public String getQqId() {
			return qqId;
		}

		public String getMemberKey() {
			return memberKey;
		}

		public String getServerUrl() {
			return serverUrl;
		}
	}
}
