/*
 * Logging helpers: a tag is a fixed prefix plus the class's simple name, and LOGI writes at info
 * level.
 */
package com.sylavik.sdk.utils;

import android.util.Log;

public class LogUtils {

	private static final String LOG_PREFIX = "sdk_";

	public static String makeLogTag(Class<?> cls) {
		return LOG_PREFIX + cls.getSimpleName();
	}

	public static void LOGI(String tag, String message) {
		Log.i(tag, message);
	}
}
