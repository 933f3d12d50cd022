/*
 * Null-safe string checks in which whitespace-only text counts as empty.
 */
package com.obmebex.sdkall.sdk.util;

public class StrUtil {

	public static boolean isNullOrEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null变为""，并去掉首尾空白 */
	public static String getCleanString(String str) {
		return str == null ? "" : str.trim();
	}
}
