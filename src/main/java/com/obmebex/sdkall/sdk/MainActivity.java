/*
 * Demo screen whose layout is built in code: a black root holding a scroll view, with a login
 * button, a recharge button and a text view stacked vertically. Button clicks ask the shared
 * QYSDKManager to open the login or payment dialog. The listener callbacks post their results to
 * mHandler (what 1 for login, 2 for payment), which writes them into the text view. The floating
 * SDK icon is added in onResume and removed in onPause, and onDestroy also recycles the manager.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.util.LogUtil;
import com.obmebex.sdkall.sdk.util.Logger;

public class MainActivity extends Activity implements View.OnClickListener {

	private static final String CLASS_NAME = MainActivity.class.getSimpleName();

	private QYSDKManager mSDKManager;

	private TextView textView;
	
	OnLoginListener loginListener = new OnLoginListener() {
		@Override
		public void loginResult(int what, Object object) {
			// Only what == 0 is handled, and every other code is ignored. The object must be a
			// User; a failed cast is caught here and only printed, so nothing reaches the screen.
			if (what == 0) {// 成功
				try {
					User user = (User) object;
					LogUtil.log("" + user.toString());
					mHandler.obtainMessage(1, user).sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	};
	OnpayListener payListener = new OnpayListener() {

		@Override
		public void payResult(int what, Object object) {
			// Both branches post the same message, so the text view shows the payment result
			// object whatever its code.
			if (what == 0) {
				mHandler.obtainMessage(2, object).sendToTarget();
			} else {
				mHandler.obtainMessage(2, object).sendToTarget();
			}
		}
	};

	/**
	 * A Handler made without a Looper binds to the constructing thread's looper. Activities are
	 * constructed on the main thread, so handleMessage can touch textView safely even when the
	 * listeners run elsewhere.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			StringBuffer result = new StringBuffer();
			switch (msg.what) {
			case 1:
				// A null payload leaves the text unchanged. Login results get a trailing newline,
				// and payment results are shown as-is.
				if (msg.obj != null) {
					result = result.append(msg.obj.toString());
					textView.setText(result + "\n");
				}
				break;
			case 2:
				if (msg.obj != null) {
					result = result.append(msg.obj.toString());
					textView.setText(result);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.d(CLASS_NAME, "onCreate-------------");
		mSDKManager = QYSDKManager.getInstance(this);

		LinearLayout linearLayout = new LinearLayout(this);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		linearLayout.setBackgroundColor(Color.BLACK);
		ScrollView scrollView = new ScrollView(this);
		linearLayout.addView(scrollView, llp);

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		scrollView.addView(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		// 登录
		Button login = new Button(this);
		// The ids 1 and 2 are the values onClick switches on, so they must stay in step with its
		// cases.
		login.setId(1);
		login.setOnClickListener(this);
		login.setText("登录");
		layout.addView(login);
		
		//充值
		Button chager = new Button(this);
		chager.setId(2);
		chager.setOnClickListener(this);
		chager.setText("充值");
		layout.addView(chager);

		textView = new TextView(this);
		layout.addView(textView);

		setContentView(linearLayout);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 1:// 登录
			mSDKManager.showLoginView(loginListener, 1);
			break;
		case 2:// 充值
			// Hard-coded arguments in showPaymentView's order: server id, role id, role name,
			// callback info, amount 6, type 1, listener, message code 2 and callback URL.
			mSDKManager.showPaymentView("S1201", "1100", "jone", "info", 6, 1,
					payListener, 2, "url");
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d(CLASS_NAME, "onResume-------------");
		// Places the icon 0 px from the left and 700 px from the top of the window. showFloatView
		// removes any earlier icon first, so repeated resumes do not stack copies.
		mSDKManager.showFloatView(this, 0, 700);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d(CLASS_NAME, "onPause-------------");
		mSDKManager.removeFloatView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d(CLASS_NAME, "onDestroy-------------");
		mSDKManager.removeFloatView();
		// recycle clears the singleton, so the next getInstance builds a new manager and starts
		// the service again.
		mSDKManager.recycle();
	}

}
