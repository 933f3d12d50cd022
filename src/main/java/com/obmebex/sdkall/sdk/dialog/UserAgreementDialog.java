/*
 * Shows a fixed-size panel with a green title bar, a close icon and a body. The body is a
 * scrollable TextView for type 2 or a JavaScript-enabled WebView for any other type. The
 * constructor builds the views, so setTitle, setcontent and setLoadUrl can be called before show.
 * Each of the last two needs the view its type created. Closing a type-2 dialog while
 * XXwanAppService.notice.importance is 1 also calls MyApplication's exit.
 */
package com.obmebex.sdkall.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.XXwanAppService;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.MyApplication;

public class UserAgreementDialog extends Dialog {

	private WebView webView;
	private TextView textView;
	private final Activity mActivity;
	private TextView titleText;
	private String mUrl;
	/**
	 * Chooses the body view in initUI: 2 gives plain text, anything else gives a WebView.
	 */
	private final int type;
	
	public UserAgreementDialog(Activity activity, int type) {
		super(activity);
		mActivity = activity;
		this.type = type;
		initUI();
	}

	public void initUI() {
		
		// Must come before setContentView below, because window features can't be requested once
		// content is set.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		RelativeLayout relativeLayout = new RelativeLayout(mActivity);
		relativeLayout.setId(2);
		// The dialog content is fixed at 300 by 250 dp.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dip2px(mActivity, 300),DimensionUtil.dip2px(mActivity, 250));
		setContentView(relativeLayout,lp);
		
		LinearLayout content = new LinearLayout(mActivity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(Color.WHITE, Color.WHITE, 7, 0));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.addView(content,rlp);
		
		RelativeLayout titleLayout = new RelativeLayout(mActivity);
		titleLayout.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(0xff7cb600, 0xff7cb600, 1, 0));
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		content.addView(titleLayout,lp);
		
		titleText = new TextView(mActivity);
		titleText.setTextSize(18);
		titleText.setTextColor(Color.WHITE);
		rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.topMargin = DimensionUtil.dip2px(mActivity, 5);
		rlp.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleLayout.addView(titleText,rlp);
		
		ImageView imageView = new ImageView(mActivity);
		// The close icon is loaded through BitmapCache by asset name.
		imageView.setBackgroundDrawable(BitmapCache.getInstance().getDrawable(mActivity, "game_notice_close.png"));
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				cancel();
				// The dialog is cancelled first; the app exit happens only for the text variant
				// with notice importance 1.
				if(type ==2 && XXwanAppService.notice.importance ==1){
					Logger.d("UserAgreementDialog", "关闭整个程序------------------");
					MyApplication.getInstance().exit();
				}
			}
		});
		rlp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		rlp.rightMargin = DimensionUtil.dip2px(mActivity, 5);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		titleLayout.addView(imageView, rlp);
		
		LinearLayout agreementLayout  = new LinearLayout(mActivity);
		lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		agreementLayout.setPadding(DimensionUtil.dip2px(mActivity,5), 0, DimensionUtil.dip2px(mActivity, 5), DimensionUtil.dip2px(mActivity, 5));
		content.addView(agreementLayout,lp);
		
		
		// Only one of textView and webView is created; the other stays null.
		if(type == 2){//纯文本文件
			ScrollView scroller = new ScrollView(mActivity);  
			agreementLayout.addView(scroller,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			textView = new TextView(mActivity);
			textView.setTextSize(16);
			scroller.addView(textView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}else{
			webView  = new WebView(mActivity);
			// JavaScript is enabled for whatever page setLoadUrl loads.
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			agreementLayout.addView(webView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
		
	}
	
	public void setcontent(String content){
		textView.setText(content);
	}
	
	/**
	 * Writes to the custom title text, since the window title bar was removed in initUI.
	 */
	public void setTitle(String title){
		titleText.setText(title);
	}
	
	public void setLoadUrl(String url){
		webView.loadUrl(url);
	}
}
