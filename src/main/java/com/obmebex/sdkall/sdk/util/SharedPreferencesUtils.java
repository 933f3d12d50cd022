/*
 * Reads and writes single boolean or string values in named private preference files. Missing keys
 * read as false or the empty string. Writes use commit, which blocks until the value is written to
 * disk.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;

public class SharedPreferencesUtils {

	public static boolean getBoolean(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, false);
	}

	public static void setBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void setString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
