/*
 * Holds only an order id; it is passed to OnPayChargeResultListener.onGetChargeResult.
 */
package com.obmebex.sdkall.sdk.entity;

/**
 * 获取订单信息的结果
 */
public class ChargeResult {
	public String orderId;
}
