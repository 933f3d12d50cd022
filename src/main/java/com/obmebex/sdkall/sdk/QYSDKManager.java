/*
 * Singleton entry point that a game activity uses to open the login and payment dialogs and to
 * keep a floating logo over its window. Building it registers the activity with MyApplication and
 * starts XXwanAppService on a background thread. recycle stops that service, resets the stored
 * login flag and drops the singleton, so the next getInstance starts over.
 */
package com.obmebex.sdkall.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obmebex.sdkall.sdk.dialog.LoginDialog;
import com.obmebex.sdkall.sdk.impl.ChargeDialog;
import com.obmebex.sdkall.sdk.interfaces.OnLoginListener;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;
import com.obmebex.sdkall.sdk.util.NetworkImpl;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.Utils;

public class QYSDKManager {
	private static final String CLASS_NAME = QYSDKManager.class.getSimpleName();

	private final Context mContext;

	/**
	 * Not synchronized. The first activity passed to getInstance becomes mContext, and every
	 * dialog and preference call uses it.
	 */
	private static QYSDKManager instance = null;

	/** 悬浮在游戏界面上的SDK图标 */
	private ImageView mFloatView;

	private QYSDKManager(Activity activity) {
		MyApplication.getInstance().addActivity(activity);
		mContext = activity;
		init();
	}

	private void init() {
		// The service start is issued from a new thread rather than the caller's.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				mContext.startService(new Intent(mContext, XXwanAppService.class));
			}
		});
		thread.start();
	}

	/**
	 * The activity argument is used only when no instance exists, on the first call or after
	 * recycle. Later calls ignore it.
	 */
	public static QYSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new QYSDKManager(activity);
		}
		return instance;
	}

	public void showLoginView(OnLoginListener onLoginListener, int what) {
		LoginDialog loginDialog = new LoginDialog(mContext, onLoginListener,
				what);
		loginDialog.show();
	}

	public void showPaymentView(final String serverId, final String roleId,
			final String roleName, final String callBackInfo,
			final int amount, final int type,
			final OnpayListener onpayListener, final int msgWhat,
			final String callBackURL) {

		// With no network a toast is shown and no dialog opens. Callback info longer than 255
		// characters also returns silently, and the listener is never called in either case.
		if (!NetworkImpl.isNetworkConnected(mContext)) {
			Utils.toastInfo(mContext, "网络连接失败，请检查网络设置");
			return;
		} else if (!TextUtils.isEmpty(callBackInfo)
				&& callBackInfo.length() > 255) {
			return;
		}
		// Concatenating with "" turns a null serverId or roleId into the text "null".
		new ChargeDialog(mContext, serverId + "", roleId + "", roleName,
				callBackInfo, amount, type, onpayListener, msgWhat,
				callBackURL).show();
	}

	public void showFloatView(Activity context, int locationX, int locationY) {
		// Removing first keeps at most one icon, and mFloatView always refers to it.
		removeFloatView();
		mFloatView = new ImageView(context);
		mFloatView.setImageDrawable(BitmapCache.getInstance().getDrawable(context, "mx_logo.png"));
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = locationX;
		lp.topMargin = locationY;
		((ViewGroup) context.getWindow().getDecorView()).addView(mFloatView, lp);
	}

	/**
	 * The parent check covers an icon that was never attached or was already detached. The field
	 * is cleared either way, so a second call does nothing.
	 */
	public void removeFloatView() {
		if (mFloatView != null && mFloatView.getParent() != null) {
			((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
		}
		mFloatView = null;
	}

	public void recycle() {
		// Sets "cmge_isLogin" in the "dq" preferences to false, the flag XXwanAppService.isLogin
		// reads.
		SharedPreferencesUtils.setBoolean(mContext, "dq", "cmge_isLogin", false);
		Intent intent = new Intent(mContext, XXwanAppService.class);
		mContext.stopService(intent);
		Logger.d(CLASS_NAME, "退出后---》");
		instance = null;
	}

}
