/*
 * Payment result holder; its statusCode uses 1 for success, the reverse of SDKListener.onPay,
 * where 0 means success.
 */
package com.obmebex.sdkall.sdk;

/**
 * 支付结果回调信息，statusCode 1：成功，0：失败
 */
public class PaymentCallbackInfo {
	public int statusCode;
	public String money;
	public String desc;

	@Override
	public String toString() {
		return "PaymentCallbackInfo [statusCode=" + statusCode + ", money=" + money + ", desc=" + desc + "]";
	}
}
