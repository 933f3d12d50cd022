/*
 * Reads url.properties from the assets, the saved time lag from preferences, and whole input
 * streams as UTF-8 text.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WebUtil {
	/** assets中保存各接口路径的文件 */
	public static final String URL_PROPERTIES = "url.properties";

	/**
	 * A missing or unreadable file is printed and yields an empty Properties, so lookups fall back
	 * to their default values.
	 */
	public Properties getProperties(Context context) {
		Properties prop = new Properties();
		InputStream is = null;
		try {
			is = context.getAssets().open(URL_PROPERTIES);
			prop.load(is);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return prop;
	}

	/** 与服务器的时差（秒），由UserManager.parseCof保存 */
	public static long getAPISystemTime(Context context) {
		// Reads key lag from the preferences file cof; it is 0 until a value is saved.
		return context.getSharedPreferences("cof", Context.MODE_PRIVATE).getLong("lag", 0);
	}

	/** 按UTF-8读完整个流；流为null时返回null */
	public static String read(InputStream is) throws IOException {
		if (is == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// Reads in 1 KB chunks until -1 signals the end of the stream.
			while ((len = is.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			// Decodes once at the end, so a multi-byte character split across chunks stays intact.
			return out.toString("UTF-8");
		} finally {
			// Closes the stream even when reading throws.
			is.close();
		}
	}
}
