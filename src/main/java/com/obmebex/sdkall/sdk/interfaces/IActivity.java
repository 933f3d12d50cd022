/*
 * Callbacks an SDK screen implements: the Activity lifecycle and input events, pushView2Stack and
 * popViewFromStack to swap its content views, and getActivity to reach the hosting Activity.
 */
package com.obmebex.sdkall.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * 由SDK界面实现，宿主Activity把生命周期转交给它
 */
public interface IActivity {
	void onCreate(Bundle savedInstanceState);

	void pushView2Stack(View newView);

	void popViewFromStack();

	void onDestroy();

	boolean onKeyDown(int keyCode, KeyEvent event);

	boolean onTouchEvent(MotionEvent event);

	void onNewIntent(Intent intent);

	void onPause();

	void onResume();

	Activity getActivity();
}
