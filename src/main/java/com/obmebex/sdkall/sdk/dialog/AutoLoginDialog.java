/*
 * Progress dialog preset with the logging-in message.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.ProgressDialog;
import android.content.Context;

import com.obmebex.sdkall.sdk.util.Constants;

/**
 * 登录与请求时的等待框
 */
public class AutoLoginDialog extends ProgressDialog {

	public AutoLoginDialog(Context context) {
		super(context);
		setMessage(Constants.Msg_Constants.MSG_LOGINING);
		// The back key can dismiss it, but a touch outside cannot.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
