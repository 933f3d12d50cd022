/*
 * Builds a payment confirmation panel on top of ChargeAbstractLayout. The constructor stores the
 * context and calls initUI, which fills the inherited mSubject with a hidden block of info rows, a
 * large red amount label and two buttons, and puts a small spinner in the inherited mBarLayout.
 * Every click this class handles ends in onClick. The single listener receives the clicked view
 * itself, so it tells confirm, cancel and mExit apart by view id.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.dialog.AutoLoginDialog;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * Payment confirmation panel. Both buttons and 关闭 route clicks through this class to the listener
 * set with setmButtoClickListener.
 */
public class ChargeWebView extends ChargeAbstractLayout implements View.OnClickListener {

	/**
	 * Holds the payer account text. It sits inside mContentLayout, so it stays hidden unless a
	 * caller makes that layout visible.
	 */
	public TextView mAccountTv;
	public TextView mNeedPayTv; // 支付金额
	public Button confirmBtn;
	public Button cancelBtn;

	/**
	 * Small spinner created in initUI. Nothing in this class changes its visibility.
	 */
	public ProgressBar mBar;
	public LinearLayout mContentLayout;
	/**
	 * These ids are set on the two buttons so the forwarded listener can match getId() against
	 * them. mExit is given no id here.
	 */
	public static final int ID_CONFIRM = 1; // 确定
	public static final int ID_CANCEL = 2;
	AutoLoginDialog autoDialog;
	public Context mContext;



	/**
	 * Only one receiver is kept. Setting it again replaces the previous one, and null turns every
	 * click into a no-op.
	 */
	private android.view.View.OnClickListener mButtoClickListener;

	public void setmButtoClickListener(android.view.View.OnClickListener mButtoClickListener) {
		this.mButtoClickListener = mButtoClickListener;
	}

	/**
	 * The context is stored before initUI runs because initUI builds every child view with
	 * mContext. The amount is used only for display.
	 */
	public ChargeWebView(Context context, int amount) {
		super(context);
		mContext=context;
		initUI(amount);
	}

	/**
	 * The order of addView calls here fixes the child order in mSubject: mContentLayout, then
	 * amountTv, confirmBtn and cancelBtn. Calling this again would add a second full set of views.
	 */
	public void initUI(int amount) {
		

		
		Log.e("midLog", "amount = "+amount);

		
		
		// setMargins takes raw pixels, so these 25 and 30 px margins are not scaled by density,
		// unlike the 45 dp row heights below.
		LinearLayout.LayoutParams llp00 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		llp00.setMargins(0, 25, 0, 30);

		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		mContentLayout.setBackgroundColor(Color.WHITE);
		mSubject.addView(mContentLayout, llp00);
		// The rows for order info, account and amount due start hidden. The visible amount is the
		// large amountTv text below.
		mContentLayout.setVisibility(View.GONE);
		View line = new View(mContext);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line.setBackgroundColor(Color.parseColor("#eeeeee"));
		mContentLayout.addView(line, llp1);
		
		

		// One params object is shared by all three info rows: full width, 45 dp tall, with 10 px
		// side margins.
		LinearLayout.LayoutParams ppp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mContext, 45));
		ppp.setMargins(10, 0, 10, 0);
		LinearLayout layout1 = new LinearLayout(mContext);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layout1.setGravity(Gravity.CENTER_VERTICAL);
		mContentLayout.addView(layout1, ppp);

		// 左侧标签共用的权重布局参数
		LinearLayout.LayoutParams lp_tv = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Width 0 with weight 1 lets the label take all spare width, which pushes the value text
		// added after it to the row's right end.
		lp_tv.weight = 1;
		TextView tv1 = new TextView(mContext);
		tv1.setText("订单信息");
		tv1.setTextColor(Color.GRAY);
		layout1.addView(tv1, lp_tv);
		TextView tv2 = new TextView(mContext);
		tv2.setText("游戏充值");
		tv2.setTextSize(12);
		tv2.setTextColor(Color.GRAY);
		layout1.addView(tv2);

		
		View line2 = new View(mContext);
		line2.setBackgroundColor(Color.parseColor("#EEeeee"));
		llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llp1.leftMargin = 10;
		mContentLayout.addView(line2, llp1);

		
		
		
		LinearLayout layout3 = new LinearLayout(mContext);
		layout3.setOrientation(LinearLayout.HORIZONTAL);
		layout3.setGravity(Gravity.CENTER_VERTICAL);
		mContentLayout.addView(layout3, ppp);

		
		//支付账户begin
		
		TextView tv5 = new TextView(mContext);
		tv5.setText("支付帐号");
		tv5.setTextColor(Color.GRAY);
		layout3.addView(tv5, lp_tv);

		
		// The placeholder text stays until a caller replaces it through this public field.
		mAccountTv = new TextView(mContext);
		mAccountTv.setText("支付宝账户");
		mAccountTv.setTextSize(12);
		mAccountTv.setTextColor(Color.GRAY);
		layout3.addView(mAccountTv);
		
		
		
		//支付账户end

		View line4 = new View(mContext);
		llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		llp1.leftMargin = 10;
		line4.setBackgroundColor(Color.parseColor("#eeeeee"));
		mContentLayout.addView(line4, llp1);

		
		//需付款begin
		
		LinearLayout layout2 = new LinearLayout(mContext);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setGravity(Gravity.CENTER_VERTICAL);
		mContentLayout.addView(layout2, ppp);
		TextView tv3 = new TextView(mContext);
		tv3.setText("需付款");
		tv3.setTextColor(Color.GRAY);
		layout2.addView(tv3, lp_tv);

		

		
		// Starts at 0元. The amount passed to initUI goes to amountTv, not here.
		mNeedPayTv = new TextView(mContext);
		mNeedPayTv.setText("0元");
		mNeedPayTv.setTextSize(12);
		mNeedPayTv.setTextColor(Color.GRAY);
		layout2.addView(mNeedPayTv);
		
		
		
		
		//需付款end

		View line3 = new View(mContext);
		llp1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		line3.setBackgroundColor(Color.parseColor("#eeeeee"));
		mContentLayout.addView(line3, llp1);

		confirmBtn = new Button(mContext);
		confirmBtn.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xFFFFA500, 0xFFFFA500, 7, 0));
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mContext, 45));
		confirmBtn.setTextColor(Color.WHITE);
		// The 200 px top margin separates the confirm button from the large amount label above it.
		ll.setMargins(20, 200, 20, 40);
		// Params set on the button itself are kept when mSubject.addView is later called without
		// params.
		confirmBtn.setLayoutParams(ll);
		confirmBtn.setId(ID_CONFIRM);
		confirmBtn.setText("确认付款");
		confirmBtn.setOnClickListener(this);

		cancelBtn = new Button(mContext);

		cancelBtn.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xFFD3D3D3, 0xFF818181, 7, 0));
		LinearLayout.LayoutParams ll1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				DimensionUtil.dip2px(mContext, 45));
		cancelBtn.setTextColor(Color.WHITE);
		ll1.setMargins(20, 10, 20, 20);
		cancelBtn.setLayoutParams(ll1);
		cancelBtn.setId(ID_CANCEL);
		cancelBtn.setText("取消付款");
		cancelBtn.setOnClickListener(this);
		// mExit comes from the superclass, so the listener also receives close taps through the
		// same path.
		mExit.setOnClickListener(this);


		
		
		
	
		TextView amountTv = new TextView(getContext());
		
		// The amount is shown exactly as given with 元 appended, for example 30 becomes 30元. No
		// unit conversion or formatting is applied.
		amountTv.setText( amount+"元");
		amountTv.setTextSize(50);
		amountTv.setTextColor(Color.RED);
		amountTv.setGravity(Gravity.CENTER);
		amountTv.setPadding(0, 100, 0, 0);
		
		
		
		// amountTv has no params of its own, so it takes mSubject's defaults, while the buttons
		// keep the ones set on them above.
		mSubject.addView(amountTv);
		mSubject.addView(confirmBtn);
		mSubject.addView(cancelBtn);
		
		mBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
		mBarLayout.addView(mBar);

	}


	/**
	 * Both load methods have empty bodies, so calling them leaves the panel unchanged.
	 */
	public void webViewLoadUrl(String Url) {
	}

	public void webviewLoadData(String returnData) {
	}



	@Override
	public void onClick(View v) {
		// With no listener set, the buttons and 关闭 do nothing.
		if (mButtoClickListener != null)
			mButtoClickListener.onClick(v);
	}

}
