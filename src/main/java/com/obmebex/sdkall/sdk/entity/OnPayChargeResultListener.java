/*
 * Callback that receives the ChargeResult with the fetched order id.
 */
package com.obmebex.sdkall.sdk.entity;

public interface OnPayChargeResultListener {
	void onGetChargeResult(ChargeResult result);
}
