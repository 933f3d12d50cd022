/*
 * ChargeDialog is a full-screen dialog that shows a ChargeWebView payment page and collects the
 * amount and role and server data into a ChargeData when it is built. The confirm button runs the
 * billing request on a background thread, parses the reply and reports 0 or -36 to the
 * OnpayListener. The cancel and exit buttons report -36, and exit asks for confirmation first.
 * When an order result arrives, the result listener attaches this dialog to the page buttons.
 * payfinsh sends the outcome to an optional Handler.
 */
package com.obmebex.sdkall.sdk.impl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.obmebex.sdkall.frame.GetDataImpl;
import com.obmebex.sdkall.sdk.PaymentCallbackInfo;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecInterface;
import com.obmebex.sdkall.sdk.common.executor.AsyncTaskExecManager;
import com.obmebex.sdkall.sdk.dialog.AutoLoginDialog;
import com.obmebex.sdkall.sdk.entity.BillingResult;
import com.obmebex.sdkall.sdk.entity.ChargeData;
import com.obmebex.sdkall.sdk.entity.ChargeResult;
import com.obmebex.sdkall.sdk.entity.OnPayChargeResultListener;
import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.entity.PayResult;
import com.obmebex.sdkall.sdk.http.BillingManager;
import com.obmebex.sdkall.sdk.interfaces.OnpayListener;
import com.obmebex.sdkall.sdk.ui.ChargePaymentListLayout;
import com.obmebex.sdkall.sdk.ui.ChargeWebView;
import com.obmebex.sdkall.sdk.util.CheckUtils;
import com.obmebex.sdkall.sdk.util.LogUtil;

/**
 * 支付对话框类
 */
public class ChargeDialog extends Dialog implements android.view.View.OnClickListener{

	
	private static final String CLASS_NAME = ChargeDialog.class.getSimpleName();
	private final Context mCtx;
	/**
	 * Each constructor copies this into mCallBackHandler and then resets it to null, so a handler
	 * placed here is used by only the next dialog built.
	 */
	private static Handler callBackHandler = null;
	private final Handler mCallBackHandler;
	/**
	 * This is the what code stamped on every message sent to mCallBackHandler.
	 */
	private int mCallBackWhat = 0;
	private final BillingManager billingManager;
	public ChargeData mChargeData;
	private PaymentCallbackInfo mPaymentCallbackInfo = null;
	PayResult payResult;
	
	/**
	 * A null result ends the payment through payfinsh(false, ...). Otherwise the listener builds a
	 * PayResult from the order id with fixed status and sandbox values, then registers this dialog
	 * as the click listener of the three page buttons.
	 */
	OnPayChargeResultListener onPaychargeResultListener = new OnPayChargeResultListener() {
		@Override
		public void onGetChargeResult(ChargeResult result) {
			hideDialog();
			webViewPage.mBar.setVisibility(View.GONE);
			Log.e("sdk--chargeDialog", "获取订单信息返回的结果:" + result);
			if(result == null) {
				payfinsh(false, "获取订单信息失败");
				return;
			} else {
				payResult = new PayResult();
				payResult.orderId = result.orderId;
				payResult.paymentId = mChargeData.paymentId;
				payResult.orderStatus = 1;
				payResult.orderDescr = "这是我的测试支付by张三";
				payResult.isSandBox = 1;
				
				webViewPage.confirmBtn.setOnClickListener(ChargeDialog.this);
				webViewPage.cancelBtn.setOnClickListener(ChargeDialog.this);
				webViewPage.mExit.setOnClickListener(ChargeDialog.this);
			}
		}
	};
	
	private AutoLoginDialog autoDialog;
	
	private final OnpayListener payListener;
	
	private final ChargeWebView webViewPage;
	public PayChannelList[] payChannelLists;
	public int mPayType;
	private ChargePaymentListLayout paylistLayout;
	private String tip;
	
	 
	
	public ChargeDialog(Context context, String serverId, 
			String roleId, String roleName, String callBackInfo, int amount,final int type, OnpayListener payListener, 
			int callBackWhat, String callBackURL) {
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException here.
		super(context,android.R.style.Theme );
		setOwnerActivity((Activity) context);
		billingManager = new BillingManager();
		// requestFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		
		mCtx = context;  
		
		webViewPage = new ChargeWebView(mCtx, amount);
		
		webViewPage.setmButtoClickListener(this);
		this.setContentView(webViewPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		mCallBackHandler = ChargeDialog.callBackHandler;
		ChargeDialog.callBackHandler = null;
		this.mCallBackWhat = callBackWhat;
		this.mPayType = type;
		
		this.payListener = payListener;
		
		this.mPaymentCallbackInfo = new PaymentCallbackInfo();
		
		this.mChargeData = new ChargeData();
		this.mChargeData.roleId = roleId;
		this.mChargeData.roleName = roleName;
		this.mChargeData.serverId = serverId;
		this.mChargeData.money = amount;
		this.mChargeData.callBackInfo = callBackInfo;
		this.mChargeData.syncGameUrl=callBackURL;
		
		// The executor is built once per dialog and is used by startTask.
		mAsyncTaskExecInterface = new AsyncTaskExecManager().build();
	}
	
	private final AsyncTaskExecInterface mAsyncTaskExecInterface; 
	
	/**
	 * startTask passes the task and its arguments to the executor instead of calling
	 * AsyncTask.execute directly.
	 */
	private <T> void startTask(final AsyncTask<T, ?, ?> task, T... args) {
		mAsyncTaskExecInterface.execute(task, args);
	}
	
	
	// 屏蔽返回键
	@Override
	public void onBackPressed() {
		
	}

	/**
	 * This cancels the progress dialog only while it is showing, so calling it when none is shown
	 * does nothing.
	 */
	public void hideDialog() {
		if(autoDialog != null && autoDialog.isShowing()) {
			autoDialog.cancel();
		}
	}
	
	/**
	 * The AutoLoginDialog is created on first use and reused on later calls.
	 */
	private void showDialog() {
		if(autoDialog == null) {
			autoDialog = new AutoLoginDialog(mCtx);
		}
		autoDialog.show();
	}
	
	
	/**
	 * The view ids ID_CONFIRM, ID_CANCEL and ID_EXIT select the action; any other id is ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case ChargeWebView.ID_CONFIRM: // 去充值按钮
			// The billing call runs on a worker thread, and only its UI work is posted back
			// through runOnUiThread.
			new Thread(new Runnable(){
				public void run() {
					//购买流程
			
						String payResult = billingManager.payModle(mCtx, 1, mChargeData.money, mChargeData.callBackInfo, 
								mChargeData.serverId, mChargeData.roleName, mChargeData.roleId);
						

				
					             // CheckUtils.check returns a message when validation fails, and
					             // that message is shown as a long toast.
					             final String str= CheckUtils.check(mChargeData.money, mChargeData.callBackInfo,
								            mChargeData.serverId, mChargeData.roleName, mChargeData.roleId);
					if(str!=null){
						
						((Activity)mCtx).runOnUiThread(new Runnable(){

							@Override
							public void run() {
								Toast.makeText(mCtx,str, Toast.LENGTH_LONG).show();
							}	
						});
	
					}
				
				   LogUtil.log("payResult--->>>"+payResult);
					BillingResult result =billingManager.parseResult(payResult);
					   LogUtil.log("result.toString()-->>"+result.toString());
					// Success is judged only by non-null content. With content, the game URL sync
					// runs on the UI thread and the listener gets 0. Without content, it gets -36.
					// Both listener calls come from the worker thread.
					if(result.getContent()!=null){
						((Activity)mCtx).runOnUiThread(new Runnable(){

							@Override
							public void run() {
								GetDataImpl.payFinish(mChargeData.syncGameUrl);
							}	
						});
						
					 payListener.payResult(0, "支付流程完成");
					}else{
						payListener.payResult(-36, "支付失败或关闭支付界面");
					}
					
				}
				
			}).start();
				// The dialog closes right after the thread starts and does not wait for the
				// billing result.
				cancel();
			break;

		
			
		case ChargeWebView.ID_CANCEL:// 关闭按钮 整个支付界面
			
				payListener.payResult(-36, "支付失败或关闭支付界面");
					  cancel();
			
			break;
			
			
		
        // Exit does not close the dialog directly; cancelPay asks the user first.
        case ChargeWebView.ID_EXIT://取消充值按钮
         cancelPay();
			break;

		default:
			break;
		}
	}


	/**
	 * If no handler was captured at construction, the string is dropped.
	 */
	private void sendCallbackInfo(String str) {
		if(mCallBackHandler != null) {
			Message message = Message.obtain();
			message.obj = str;
			message.what = mCallBackWhat;
			mCallBackHandler.sendMessage(message);
		}
	}
	
	/**
	 * Confirming reports -36 to payListener, as 取消付款 does, and closes the dialog; "再想想" leaves
	 * it open.
	 */
	private void cancelPay(){
					AlertDialog.Builder builder=new AlertDialog.Builder(mCtx);
					builder.setTitle("温馨提示");
					builder.setMessage("亲，你想干什么？？");
					builder.setPositiveButton( "取消充值",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									 payListener.payResult(-36, "支付失败或关闭支付界面");
									 cancel();
								}
							}).setNegativeButton("再想想", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The AlertDialog dismisses itself, and the charge dialog
									// stays open with no callback.
									return;
								}
							}).create().show();
	}
	
	/**
	 * statusCode becomes 1 for true and 0 for false, and money is sent as text, so 600 becomes
	 * "600". obtainMessage(mCallBackWhat) targets the message at mCallBackHandler before the
	 * dialog closes.
	 */
	public void payfinsh(boolean ispayfinsh, String msgStr){
		hideDialog();
		
		mPaymentCallbackInfo.desc = msgStr;
		mPaymentCallbackInfo.money = String.valueOf(this.mChargeData.money);
		if (ispayfinsh) {
			mPaymentCallbackInfo.statusCode = 1;
		} else {
			mPaymentCallbackInfo.statusCode = 0;
		}
		if(mCallBackHandler != null) {
			Message message = mCallBackHandler.obtainMessage(mCallBackWhat);
			message.obj = mPaymentCallbackInfo;
			message.sendToTarget();
		}
		cancel();
	}
	
	
}
