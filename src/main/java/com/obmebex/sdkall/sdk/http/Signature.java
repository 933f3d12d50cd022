/*
 * MD5 helpers used to sign requests.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class Signature {

	/** 小写十六进制的MD5 */
	public static String MD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte to 0–255 so that %02x prints two digits; -1
				// becomes ff.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned when hashing throws.
		return "";
	}

	/** 请求签名：参数按名字排序后拼成 k1=v1&k2=v2 再取MD5 */
	public static String parse(Context context, Map<String, Object> params) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts the keys in natural string order, so the same parameters give the same
		// signature whatever order they were added in; values are appended unencoded.
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return MD5(sb.toString());
	}
}
