/*
 * Parses the billing server's JSON reply once, in the constructor.
 */
package com.obmebex.sdkall.sdk.entity;

import org.json.JSONObject;

/**
 * 计费服务器的返回结果：content为订单内容，未支付时为null
 */
public class BillingResult {
	private int code;
	private String message;
	private String content;

	public BillingResult(String result) {
		// Null or empty input leaves code at 0 and message and content at null.
		if (result == null || result.equals("")) {
			return;
		}
		try {
			JSONObject json = new JSONObject(result);
			code = json.optInt("code");
			message = json.optString("message");
			// optString returns "" for a missing key, which is mapped to null so callers only need
			// a null check on content.
			String c = json.optString("content");
			content = c.equals("") ? null : c;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "BillingResult [code=" + code + ", message=" + message + ", content=" + content + "]";
	}
}
