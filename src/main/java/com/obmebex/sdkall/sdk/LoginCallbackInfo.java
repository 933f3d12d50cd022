/*
 * Login result holder with public fields; its toString leaves out tokenId and sessionId, so
 * logging it does not print them.
 */
package com.obmebex.sdkall.sdk;

/**
 * 登录结果回调信息
 */
public class LoginCallbackInfo {
	public int statusCode;
	public String userName;
	public String timestamp;
	public String sign;
	public String tokenId;
	public int productId;
	public String sessionId;
	public String gmUid;

	@Override
	public String toString() {
		return "LoginCallbackInfo [statusCode=" + statusCode + ", userName=" + userName + ", timestamp=" + timestamp
				+ ", sign=" + sign + ", productId=" + productId + ", gmUid=" + gmUid + "]";
	}
}
