/*
 * One payment channel with its name, type and id; isSelect is a public boolean that defaults to
 * false.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 支付通道
 */
public class PayChannelList {
	public String paymentName;
	public int paymentType;
	public int paymentId;
	public boolean isSelect;
	/** 可选金额，以逗号分隔，如 "10,30,50" */
	public String amounts;
}
