/*
 * Callback that receives a payment outcome as an int code plus an untyped payload.
 */
package com.obmebex.sdkall.sdk.interfaces;

public interface OnpayListener {
	void payResult(int what, Object object);
}
