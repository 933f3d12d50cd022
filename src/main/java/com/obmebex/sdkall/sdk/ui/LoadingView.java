/*
 * Centers a small FrameLayout that stacks a retry message and a spinner in the same spot and
 * switches between them. Right after construction both are visible. showprogress leaves only the
 * spinner, showBtn leaves only the message and attaches the caller's click handler, and
 * allviewgone hides the whole stack. The two constructors differ only in whether XML attributes
 * reach LinearLayout.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends LinearLayout {

	private FrameLayout refresh_view;
	private TextView refresh_btn;
	private ProgressBar progressBar;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initview(context);
	}

	public LoadingView(Context context) {
		super(context);
		initview(context);
	}

	/**
	 * Both children go into a FrameLayout, so they overlap instead of lining up, and the show
	 * methods keep only one of them visible.
	 */
	private void initview(Context mcontext) {

		setGravity(Gravity.CENTER);
		refresh_view = new FrameLayout(mcontext);
		refresh_btn = new TextView(mcontext);
		refresh_btn.setText("网络不给力\n 点击刷新");
		// The ARGB value gives dark gray with alpha 0xdd, which is 221 of 255.
		refresh_btn.setTextColor(0xdd444444);
		refresh_btn.setTextSize(18);
		refresh_view.addView(refresh_btn, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressBar = new ProgressBar(mcontext);
		refresh_view.addView(progressBar, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addView(refresh_view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	}

	public void allviewgone() {
		refresh_view.setVisibility(View.GONE);
	}

	public void showprogress() {
		refresh_view.setVisibility(View.VISIBLE);
		refresh_btn.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);

	}

	/**
	 * Each call replaces the message's click listener. Hiding it later through showprogress or
	 * allviewgone leaves that listener attached.
	 */
	public void showBtn(OnClickListener clickListener) {
		refresh_view.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		refresh_btn.setVisibility(View.VISIBLE);
		refresh_btn.setOnClickListener(clickListener);

	}

}
