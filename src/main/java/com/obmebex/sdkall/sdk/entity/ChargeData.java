/*
 * One recharge as public fields: role, server, money, the game's callback data, a sync URL and the
 * payment channel id.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 一次充值的数据
 */
public class ChargeData {
	public String roleId;
	public String roleName;
	public String serverId;
	public int money;
	public String callBackInfo;
	public String syncGameUrl;
	public int paymentId;
}
