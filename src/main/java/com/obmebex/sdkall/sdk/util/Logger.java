/*
 * Writes debug logs with a caller-given tag, switched by the mutable DEBUG flag.
 */
package com.obmebex.sdkall.sdk.util;

import android.util.Log;

public class Logger {
	public static boolean DEBUG = true;

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}
}
