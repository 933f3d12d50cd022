/*
 * Finds a string resource id by name in the app's own package at runtime.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

public class RHelper {

	/** 按名字取string资源的id，没有时为0 */
	public static int getStringResIDByName(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
