/*
 * Writes debug logs under one fixed tag, switched by the shared Logger.DEBUG flag.
 */
package com.obmebex.sdkall.sdk.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "sdkall";

	public static void log(String msg) {
		if (Logger.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
