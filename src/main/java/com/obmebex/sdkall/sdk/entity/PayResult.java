/*
 * Public fields for an order's id, payment channel, status, description and sandbox flag.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 支付结果
 */
public class PayResult {
	public String orderId;
	public int paymentId;
	public int orderStatus;
	public String orderDescr;
	public int isSandBox;
}
