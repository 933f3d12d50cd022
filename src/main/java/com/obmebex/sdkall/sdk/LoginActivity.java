/*
 * Hosts the login screen by forwarding the Activity's lifecycle and input callbacks to a
 * LoginActivityImpl that is built in onCreate. Every later callback uses that impl, so it relies
 * on onCreate having run first. Key and touch events go to the impl before any default handling.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.obmebex.sdkall.sdk.impl.LoginActivityImpl;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.LogUtil;

public class LoginActivity extends Activity {

	private LoginActivityImpl loginActivityImpl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.log("LoginActivity --- onCreate");
		loginActivityImpl = new LoginActivityImpl(this);
		loginActivityImpl.onCreate(savedInstanceState);

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		loginActivityImpl.onWindowFocusChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the impl returns true the key counts as consumed and the default Activity key
		// handling is skipped. Otherwise it falls through to the platform behaviour.
		if (loginActivityImpl.onKeyDown(keyCode, event))
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d("LoginActivity", "onPause------------->");
		loginActivityImpl.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("LoginActivity", "onDestroy------------->");
		loginActivityImpl.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The return value of super is discarded, so only the impl's answer decides whether the
		// touch is consumed.
		super.onTouchEvent(event);
		return loginActivityImpl.onTouchEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super.onActivityResult is not called, so results are delivered only to the impl.
		loginActivityImpl.onActivityResult(requestCode, resultCode, data);
	}
}
