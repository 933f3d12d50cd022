/*
 * Builds, entirely in code, a white vertical layout with a green title bar on top and an empty
 * vertical content container below it. The title bar holds, in one row, the title text, a
 * horizontal slot for extra widgets and a close text view. The public fields let callers fill the
 * slot and the content area, and attach a click handler to the close view, which can also be found
 * by its fixed id.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;

/**
 * 充值界面的外框：标题栏（带关闭按钮mExit，id 123）、内容区mSubject与进度条区mBarLayout
 */
public class ChargeAbstractLayout extends LinearLayout {
	public static final int ID_EXIT = 123;

	public TextView mExit;
	public LinearLayout mSubject;
	public LinearLayout mBarLayout;

	public ChargeAbstractLayout(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(Color.WHITE);

		LinearLayout titleBar = new LinearLayout(context);
		titleBar.setGravity(Gravity.CENTER_VERTICAL);
		// The same color is passed for both states, so the bar never changes color when pressed;
		// radius 0 gives square corners.
		titleBar.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xff7cb600, 0xff7cb600, 0, 0));
		// 10dp converted to pixels, e.g. 20 px at density 2.0.
		int padding = DimensionUtil.dip2px(context, 10);
		titleBar.setPadding(padding, padding, padding, padding);
		TextView title = new TextView(context);
		title.setText("充值中心");
		title.setTextSize(18);
		title.setTextColor(Color.WHITE);
		// Zero width with weight 1 makes the title take all the width left over, which pushes
		// mBarLayout and mExit to the right edge.
		titleBar.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mBarLayout = new LinearLayout(context);
		titleBar.addView(mBarLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mExit = new TextView(context);
		mExit.setId(ID_EXIT);
		mExit.setText("关闭");
		mExit.setTextSize(16);
		mExit.setTextColor(Color.WHITE);
		titleBar.addView(mExit, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(titleBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		mSubject = new LinearLayout(context);
		mSubject.setOrientation(LinearLayout.VERTICAL);
		addView(mSubject, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}
}
