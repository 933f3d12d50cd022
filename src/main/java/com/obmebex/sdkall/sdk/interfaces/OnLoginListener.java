/*
 * Callback that receives a login outcome as an int code plus an untyped payload.
 */
package com.obmebex.sdkall.sdk.interfaces;

public interface OnLoginListener {
	void loginResult(int what, Object object);
}
