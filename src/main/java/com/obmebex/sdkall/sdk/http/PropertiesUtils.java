/*
 * Looks up an interface path in url.properties, reloading the asset file on every call.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

public class PropertiesUtils {

	/** 接口路径，没有该key时为"" */
	public String getProerties(Context context, String key) {
		return new WebUtil().getProperties(context).getProperty(key, "");
	}
}
