/*
 * Opens the private preferences file "quanora_sdk" when init is called. The handle lives in a
 * static field and stays null until then.
 */
package com.quanora.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的 SharedPreferences
 */
public class CommonPreference {

	private static SharedPreferences mPreferences;

	public static void init(Context context) {
		mPreferences = context.getSharedPreferences("quanora_sdk", Context.MODE_PRIVATE);
	}
}
