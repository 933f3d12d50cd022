/*
 * Builds, entirely in code, a registration panel of fixed width: a title bar with a back icon,
 * then inside a scroll view an account row with a hidden clear button, a password row, a terms
 * checkbox beside an underlined terms link, and a register button. The constructor runs initUI
 * once, so every child view exists before any getter or click arrives. Each clickable child is
 * tagged with one of the ID_ constants and sends its clicks to this view's onClick. onClick first
 * passes the click to the listener set through setMbtnListener, then handles the checkbox toggle
 * and the account clearing itself. Whether the terms are accepted is stored in shared preferences
 * under the "service" file and the "isReadService" key.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.LogUtil;

/**
 * 快速注册界面
 */
public class RegistLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * View ids given through setId, so that onClick and the external listener can tell click
	 * sources apart by getId; each value must stay distinct from the others.
	 */
	public static final int ID_USERSERVICE = 120;
	public static final int ID_REGIST = 121;
	public static final int ID_EXIT = 123;
	public static final int ID_EYE = 124;
	public static final int ID_CHECK = 125;
	public static final int ID_DELETE = 126;
	private TextView showPwd;
	private boolean ischeck;
	public TextView editAccount, editPwd;
	/**
	 * Copy of the stored isReadService flag, read again from preferences before each toggle rather
	 * than trusted as it stands.
	 */
	private boolean ischeck2;// 是否已接受用户服务协议
	public ImageView delAccount;
	private CheckBox check2;
	private LinearLayout layoutpwd, layoutAccount;
	/**
	 * Optional external click listener; while it is null, clicks get only the internal handling in
	 * onClick.
	 */
	private OnClickListener mbtnListener;
	private Button btnRegist;
	/**
	 * Context used both to create every child view and to read and write the terms flag in
	 * preferences.
	 */
	private final Context mActivity;
	private TextView userservice;
	private ImageView imageEye, check;

	public RegistLayout(Context context) {
		super(context);
		this.mActivity = context;
		LogUtil.log("注册");
		initUI();
	}

	/**
	 * Only ever adds views and never removes any, so calling it again after the constructor would
	 * stack a second copy of the whole form under this layout.
	 */
	public void initUI() {
		// 总布局
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundColor(Color.WHITE);
		LinearLayout linearLayout = new LinearLayout(mActivity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		// The wrapper only wraps its content, so the root's center gravity places the whole panel
		// in the middle of the white screen.
		this.addView(linearLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// 整个界面
		LinearLayout allLayout = new LinearLayout(mActivity);
		allLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.addView(allLayout,
				DimensionUtil.dip2px(mActivity, 300), LayoutParams.WRAP_CONTENT);
		// 头部
		RelativeLayout layoutTop = new RelativeLayout(mActivity);
		layoutTop.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xFF7ED0FF, 0xFF9FD6FF, 0, 0));
		LayoutParams llp = new LayoutParams(LayoutParams.FILL_PARENT,
				DimensionUtil.dip2px(mActivity, 40));
		allLayout.addView(layoutTop, llp);
		// 返回
		ImageView icmgeExit = new ImageView(mActivity);
		icmgeExit.setId(ID_EXIT);
		icmgeExit.setOnClickListener(this);
		RelativeLayout.LayoutParams lpcmgelogo = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpcmgelogo.leftMargin = DimensionUtil.dip2px(mActivity, 15);
		lpcmgelogo.addRule(RelativeLayout.CENTER_VERTICAL);
		// The back icon sits at the left edge, centered vertically; its ID_EXIT click gets no
		// internal handling in onClick, so the only response comes from the external listener.
		layoutTop.addView(icmgeExit, lpcmgelogo);

		TextView registText = new TextView(mActivity);
		registText.setText("快速注册");
		registText.setTextSize(20);
		registText.setTextColor(Color.WHITE);
		// A new params object is needed here: reusing the previous one would give the title the
		// back icon's left margin and vertical-center rule on top of CENTER_IN_PARENT.
		lpcmgelogo = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpcmgelogo.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutTop.addView(registText, lpcmgelogo);

		ScrollView scrollView = new ScrollView(mActivity);
		scrollView.setVerticalScrollBarEnabled(true);
		LinearLayout layoutdownbg = new LinearLayout(mActivity);
		layoutdownbg.setBackgroundColor(Color.WHITE);
		llp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// The scroll view fills the white background row, so the form can scroll when the screen
		// has less height than the fields need.
		layoutdownbg.addView(scrollView, llp);

		allLayout.addView(layoutdownbg, llp);
		LinearLayout content = new LinearLayout(mActivity);
		content.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(content, LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutAccount = new LinearLayout(mActivity);
		layoutAccount.setOrientation(LinearLayout.HORIZONTAL);
		layoutAccount.setGravity(Gravity.CENTER_VERTICAL);
		// ==============账号
		ImageView image_user = new ImageView(mActivity);
		LayoutParams lpimageuser = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpimageuser.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		layoutAccount.addView(image_user, lpimageuser);

		editAccount = new TextView(mActivity);
		editAccount.setSingleLine();// 输入框的文本在一行显示，不拉伸输入框，文本自动向左移
		editAccount.setTextSize(16);
		// Caps the account at 20 characters, the same upper bound that MSG_ACCOUNT_INPUT states.
		editAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		editAccount.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, 0, 0);
		LayoutParams lpedit = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		// A weight of 1 lets the field take whatever width is left after the icon and the clear
		// button.
		lpedit.weight = 1;
		lpedit.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpedit.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		layoutAccount.addView(editAccount, lpedit);

		// 账号删除键
		delAccount = new ImageView(mActivity);
		delAccount.setId(ID_DELETE);
		delAccount.setOnClickListener(this);
		// Starts GONE and this class never shows it; the field is public, so its visibility can
		// only be changed from outside.
		delAccount.setVisibility(View.GONE);
		lpedit = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lpedit.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpedit.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpedit.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpedit.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		layoutAccount.addView(delAccount, lpedit);
		// The same params object is passed for the account row and, later, for the password row,
		// so both get a height of 40 through dip2px and identical margins.
		LayoutParams lpAccount = new LayoutParams(LayoutParams.FILL_PARENT,
				DimensionUtil.dip2px(mActivity, 40));
		lpAccount.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpAccount.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		content.addView(layoutAccount, lpAccount);

		// ==============密码
		layoutpwd = new LinearLayout(mActivity);
		layoutpwd.setGravity(Gravity.CENTER_VERTICAL);
		layoutpwd.setOrientation(LinearLayout.HORIZONTAL);
		ImageView image_key = new ImageView(mActivity);
		// Reuses the account icon's params, so the key icon gets the same left margin of 10.
		layoutpwd.addView(image_key, lpimageuser);
		ischeck = true;

		editPwd = new TextView(mActivity);
		editPwd.setTextSize(16);
		editPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		editPwd.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, 0, 0);
		// The password variation only masks the text when it is combined with TYPE_CLASS_TEXT; the
		// variation flag on its own defines no input class.
		editPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		LayoutParams lpedit1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		lpedit1.weight = 1;
		lpedit1.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpedit1.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		layoutpwd.addView(editPwd, lpedit1);

		content.addView(layoutpwd, lpAccount);

		RelativeLayout lastlayout = new RelativeLayout(mActivity);

		RelativeLayout.LayoutParams lplast = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lplast.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lplast.addRule(RelativeLayout.CENTER_VERTICAL);

		// 选择框及用户协议部分
		LinearLayout layout1 = new LinearLayout(mActivity);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout layout2 = new LinearLayout(mActivity);
		layout2.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, 0, 0);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp1.topMargin = DimensionUtil.dip2px(mActivity, 10);
		lp1.bottomMargin = DimensionUtil.dip2px(mActivity, 15);
		lp1.leftMargin = DimensionUtil.dip2px(mActivity, 15);
		layout1.setGravity(Gravity.CENTER);

		check2 = new CheckBox(mActivity);
		check2.setId(ID_CHECK);
		check2.setOnClickListener(this);
		layout2.addView(check2, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		userservice = new TextView(mActivity);
		userservice.setText(Html.fromHtml("<u>用户服务协议</u>"));
		userservice.setTextColor(Color.rgb(0, 0xA8, 0xFF));
		userservice.setId(ID_USERSERVICE);
		userservice.setOnClickListener(this);
		userservice.setPadding(DimensionUtil.dip2px(mActivity, 5), 0, 0, 0);
		RelativeLayout.LayoutParams lplast1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout2.addView(userservice, lplast1);
		content.addView(layout2, lp1);
		
		// Writes true before the read below, so on every construction the checkbox starts checked,
		// whatever an earlier toggle stored.
		SharedPreferencesUtils.setBoolean(mActivity, "service", "isReadService",true);
		ischeck2 = SharedPreferencesUtils.getBoolean(mActivity,
				"service", "isReadService");
		check2.setChecked(ischeck2);
		btnRegist = new Button(mActivity);
		btnRegist.setId(ID_REGIST);
		btnRegist.setTextSize(18);
		btnRegist.setText("立即注册");
		btnRegist.setTextColor(Color.BLUE);
		btnRegist.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xFFFFA500, 0xFFFFA500, 7, 0));

		btnRegist.setOnClickListener(this);
		btnRegist.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams lpAccount1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		lpAccount1.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount1.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount1.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpAccount1.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		// Register clicks carry ID_REGIST, which onClick does not handle itself, so submitting is
		// left entirely to the external listener.
		content.addView(btnRegist, lpAccount1);

	}

	/**
	 * Every click reaches the external listener before the switch runs, so for ID_CHECK that
	 * listener sees the stored flag before it is flipped. ID_REGIST, ID_EXIT and ID_USERSERVICE
	 * match no case and get no internal action.
	 */
	@Override
	public void onClick(View view) {

		if (this.mbtnListener != null) {
			this.mbtnListener.onClick(view);
		}

		switch (view.getId()) {
		case ID_CHECK:
			// 切换用户协议的接受状态
			ischeck2 = SharedPreferencesUtils.getBoolean(mActivity,"service", "isReadService");
			if (!ischeck2) {
				SharedPreferencesUtils.setBoolean(mActivity,"service", "isReadService",true);
				check2.setChecked(true);
			} else {
				SharedPreferencesUtils.setBoolean(mActivity,"service", "isReadService",false);
				check2.setChecked(false);
			}
			break;
		case ID_DELETE:
			// Clears only the account text; the password is left as typed.
			editAccount.setText("");
			break;
		}
	}

	public OnClickListener getMbtnListener() {
		return mbtnListener;
	}

	public void setMbtnListener(OnClickListener mbtnListener) {
		this.mbtnListener = mbtnListener;
	}

	/**
	 * Reads the text at the moment of the call with no trimming or validation; with nothing
	 * entered it returns an empty string.
	 */
	public String getUserAccount() {
		return editAccount.getText().toString();
	}

	public String getPassword() {
		return editPwd.getText().toString();
	}

}
