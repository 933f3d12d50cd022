/*
 * QYManager.login builds the game's CallbackInfo from gmUid, productId, loginTime and sign;
 * toString leaves out password, sign and tokenId.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 一个已登录帐号的会话，保存在TSession中
 */
public class Session {
	public String userAccount;
	public String password;
	public String loginTime;
	public String sign;
	public String tokenId;
	public int productId;
	public String gmUid;

	@Override
	public String toString() {
		return "Session [userAccount=" + userAccount + ", loginTime=" + loginTime + ", productId=" + productId
				+ ", gmUid=" + gmUid + "]";
	}
}
