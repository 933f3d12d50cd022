/*
 * Reads the device's ANDROID_ID from secure settings.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {

	/** 设备标识：ANDROID_ID，取不到时为"" */
	public static String getPhoneId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Returning "" instead of null means concatenating the id never yields the text null.
		return id == null ? "" : id;
	}
}
