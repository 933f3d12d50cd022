/*
 * Builds a fixed-width login panel in code: a logo header, a scrollable form with account and
 * password rows, an auto-login toggle next to a password-recovery link, register and login
 * buttons, and a customer phone line underneath. The constructor builds the whole view tree once
 * through initUI, and every drawable comes from BitmapCache using the stored context. Clicks from
 * the form's controls all arrive at onClick, which clears the password, flips the auto-login
 * toggle or opens the phone dialog itself. It then forwards every click except the auto-login
 * toggle to the outer listener set through setmButtoClickListener. Callers read and fill the two
 * fields through the getters and setters or through the public widget fields.
 */
package com.obmebex.sdkall.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obmebex.sdkall.sdk.dialog.CallCustomDialog;
import com.obmebex.sdkall.sdk.util.BitmapCache;
import com.obmebex.sdkall.sdk.util.Constants;
import com.obmebex.sdkall.sdk.util.DimensionUtil;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.Utils;
import com.obmebex.sdkall.sdk.util.LogUtil;

public class LoginLayout extends LinearLayout implements View.OnClickListener {
	/**
	 * View ids that onClick switches on. Several widgets share one id: the checkbox image and its
	 * label both carry ID_AUTOLOGIN, so tapping either one flips the toggle.
	 */
	public static final int ID_STARTLOGIN = 101;
	public static final int ID_FORGETPASSWOR = 102;
	public static final int ID_REGISTFAST = 103;
	public static final int ID_TOREGET = 104;
	public static final int ID_ACCOUNTLIST = 105;
	public static final int ID_AUTOLOGIN = 106;
	public static final int ID_USERSERVICE = 107;
	public static final int ID_YOULIKE = 108;
	public static final int ID_DELETE = 109;
	public static final int ID_CALL = 110;
	/**
	 * Context for every drawable, dimension and preference lookup; it is final and is assigned
	 * before initUI runs, so the lookups in initUI never see it unset.
	 */
	private final Context mActivity;
	public EditText editAccount;
	public EditText editPwd;

	private TextView forgetPwd;
	public Button btnRegist;
	public Button btnStartLogin;
	private TextView registfast;
	public RelativeLayout content;
	private LinearLayout layoutTop;
	public LinearLayout layoutAccount;
	public LinearLayout layoutpwd;
	public boolean ischeck;
	/**
	 * Holds the opposite of the stored auto_login preference, and true shows the pressed checkbox
	 * image. onClick keeps this relation by saving the old value and then flipping the field.
	 */
	public boolean ischeck2;
	public ImageView image_user;
	public ImageView idownView;
	public ImageView ieyeView;
	private ImageView check;
	public ImageView delPassword;
	/**
	 * Receives the clicks that onClick passes on; while it is null, clicks are handled locally and
	 * go no further.
	 */
	private OnClickListener mButtoClickListener;

	/**
	 * May be called at any time after construction, because onClick reads the field at the moment
	 * of each click.
	 */
	public void setmButtoClickListener(OnClickListener mButtoClickListener) {
		this.mButtoClickListener = mButtoClickListener;
	}

	/**
	 * Nothing is inflated from XML; the view tree exists as soon as the constructor returns.
	 */
	public LoginLayout(Context context) {
		super(context);
		mActivity = context;
		LogUtil.log("LoginLayout");
		initUI();

	}

	public void initUI() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setGravity(Gravity.CENTER);
		this.setBackgroundDrawable(BitmapCache
				.getGradientCornerListDrawable(mActivity, 0xF0F0F0, 0xDCDCDC,
						0));
		content = new RelativeLayout(mActivity);
		// Ids 1 to 4 go on containers so RelativeLayout rules can refer to them: layoutTop (2)
		// anchors the form, and layoutdownbg (3) anchors the phone line.
		content.setId(1);
		content.setGravity(Gravity.CENTER_VERTICAL);
		content.setBackgroundDrawable(BitmapCache.getInstance()
				.getNinePatchDrawable(mActivity, "login_backgroud.9.png"));
		// The inner card is fixed at 300dp wide and wraps its height, centered by this layout's
		// gravity.
		this.addView(content, DimensionUtil.dip2px(mActivity, 300),
				LayoutParams.WRAP_CONTENT);

		// 顶部 logo
		layoutTop = new LinearLayout(mActivity);
		layoutTop.setId(2);
		layoutTop.setGravity(Gravity.CENTER);
		ImageView cmgelogo = new ImageView(mActivity);
		cmgelogo.setImageDrawable(BitmapCache.getInstance().getDrawable(
				mActivity, "mx_logo.png"));
		LinearLayout.LayoutParams lpcmgelogo = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the logo take the full width of the header row, so the CENTER gravity
		// centers it.
		lpcmgelogo.weight = 1;
		layoutTop.addView(cmgelogo, lpcmgelogo);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimensionUtil.compatibleToHeight(
						mActivity, 62));
		rlp.topMargin = DimensionUtil.dip2px(mActivity, 10);
		content.addView(layoutTop, rlp);
		// 中间设置
		RelativeLayout layoutdownbg = new RelativeLayout(mActivity);
		layoutdownbg.setId(3);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// Places the form region directly under the logo header.
		rlp.addRule(RelativeLayout.BELOW, layoutTop.getId());
		content.addView(layoutdownbg, rlp);

		// The form sits in a ScrollView so its rows can still be reached when the screen is too
		// short to show them all.
		ScrollView scrollView = new ScrollView(mActivity);
		scrollView.setVerticalScrollBarEnabled(true);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		layoutdownbg.addView(scrollView, rlp);

		LinearLayout layoutdown = new LinearLayout(mActivity);
		layoutdown.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(layoutdown, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		// -------------------设置帐号区------------------------
		layoutAccount = new LinearLayout(mActivity);
		layoutAccount.setGravity(Gravity.CENTER_VERTICAL);
		layoutAccount.setBackgroundDrawable(BitmapCache.getInstance()
				.getNinePatchDrawable(mActivity, "chargebackgrd2.9.png"));
		layoutAccount.setOrientation(LinearLayout.HORIZONTAL);
		image_user = new ImageView(mActivity);
		image_user.setImageDrawable(BitmapCache.getInstance().getDrawable(
				mActivity, "login_user.png"));
		LinearLayout.LayoutParams lpimageuser = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpimageuser.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		layoutAccount.addView(image_user, lpimageuser);
		editAccount = new EditText(mActivity);
		editAccount.setTextSize(16);
		editAccount.setHint("请输入帐号");
		editAccount.setSingleLine();
		editAccount.setBackgroundDrawable(null);
		// Caps the account at 20 characters; longer typed or pasted text is cut to the first 20.
		editAccount.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				20) });
		LinearLayout.LayoutParams lpedit = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text field fill the width left between the leading icon and the
		// trailing icon. The same params object is reused for the password field.
		lpedit.weight = 1;
		editAccount.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, 0, 0);
		editAccount
				.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// The row background swaps between two nine-patches to show which field
						// has focus.
						if (hasFocus) {
							layoutAccount
									.setBackgroundDrawable(BitmapCache
											.getInstance()
											.getNinePatchDrawable(mActivity,
													"chargebackgrd.9.png"));
						} else {
							layoutAccount
									.setBackgroundDrawable(BitmapCache
											.getInstance()
											.getNinePatchDrawable(mActivity,
													"chargebackgrd2.9.png"));
						}
					}

				});
		Utils.inputAccountOrPsw(editAccount);
		layoutAccount.addView(editAccount, lpedit);
		LinearLayout.LayoutParams lpimagedown = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lpimagedown.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpimagedown.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpimagedown.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpimagedown.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		LinearLayout lidownView = new LinearLayout(mActivity);
		// The pull-down arrow's wrapper carries ID_ACCOUNTLIST. onClick has no case for it, so the
		// tap is only forwarded to the outer listener.
		lidownView.setId(LoginLayout.ID_ACCOUNTLIST);
		lidownView.setOnClickListener(this);
		idownView = new ImageView(mActivity);
		idownView.setImageDrawable(BitmapCache.getInstance().getDrawable(
				mActivity, "login_pull_down.png"));
		lidownView.addView(idownView, lpimagedown);
		layoutAccount.addView(lidownView);
		// The account and password rows share these params: 40dp high, with 10dp side margins and
		// 5dp top and bottom margins.
		LinearLayout.LayoutParams lpAccount = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, DimensionUtil.dip2px(mActivity, 40));
		lpAccount.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount.topMargin = DimensionUtil.dip2px(mActivity, 5);
		lpAccount.bottomMargin = DimensionUtil.dip2px(mActivity, 5);
		layoutdown.addView(layoutAccount, lpAccount);

		// --------------------设置密码区--------------------
		layoutpwd = new LinearLayout(mActivity);
		layoutpwd.setGravity(Gravity.CENTER_VERTICAL);
		layoutpwd.setBackgroundDrawable(BitmapCache.getInstance()
				.getNinePatchDrawable(mActivity, "chargebackgrd2.9.png"));
		layoutpwd.setOrientation(LinearLayout.HORIZONTAL);
		// ---------钥匙图标
		ImageView image_key = new ImageView(mActivity);
		// The key icon gets ID_DELETE but has no click listener, so taps on it never reach
		// onClick.
		image_key.setId(ID_DELETE);
		image_key.setImageDrawable(BitmapCache.getInstance().getDrawable(
				mActivity, "login_key.png"));
		// Reuses the user icon's params, giving the key icon the same 10dp left margin.
		layoutpwd.addView(image_key, lpimageuser);

		// --------------密码输入框------------------------
		editPwd = new EditText(mActivity);
		editPwd.setTextSize(16);
		editPwd.setBackgroundDrawable(null);
		editPwd.setHint("请输入密码");
		editPwd.setSingleLine(true);
		editPwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		// The password starts masked and returns to this input type each time the field loses
		// focus.
		editPwd.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		editPwd.setPadding(DimensionUtil.dip2px(mActivity, 10), 0, 0, 0);
		editPwd.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					layoutpwd.setBackgroundDrawable(BitmapCache.getInstance()
							.getNinePatchDrawable(mActivity,
									"chargebackgrd.9.png"));
					// While the field has focus, the visible-password variation shows the
					// characters. The soft keyboard is then requested with SHOW_FORCED.
					editPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					InputMethodManager inputMethodManager = (InputMethodManager) mActivity
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(editPwd,
							InputMethodManager.SHOW_FORCED);
					// Changing the input type can move the cursor, so it goes back to the end of
					// the text. For example, "abc" gives selection 3, and typing then appends.
					editPwd.setSelection(editPwd.getText().toString().length());
				} else {
					layoutpwd.setBackgroundDrawable(BitmapCache.getInstance()
							.getNinePatchDrawable(mActivity,
									"chargebackgrd2.9.png"));
					// On focus loss the text is masked again and the delete icon is hidden.
					editPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					delPassword.setVisibility(View.GONE);
				}
			}

		});
		layoutpwd.addView(editPwd, lpedit);
		// --------------------删除按钮
		delPassword = new ImageView(mActivity);
		// Tapping this icon clears the password field through onClick; it starts out GONE.
		delPassword.setId(ID_DELETE);
		delPassword.setOnClickListener(this);
		delPassword.setBackgroundDrawable(BitmapCache.getInstance()
				.getDrawable(mActivity, "login_delete_password.png"));
		delPassword.setVisibility(View.GONE);
		// Shares the arrow's params, so the delete icon gets the same 10dp side and 5dp vertical
		// margins.
		layoutpwd.addView(delPassword, lpimagedown);

		layoutdown.addView(layoutpwd, lpAccount);

		// ---------------自动登录checkbox
		RelativeLayout layoutz = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp1.leftMargin = DimensionUtil.dip2px(mActivity, 20);
		rlp1.addRule(RelativeLayout.ALIGN_LEFT);
		LinearLayout layout1 = new LinearLayout(mActivity);
		layout1.setId(4);
		layout1.setOrientation(LinearLayout.HORIZONTAL);
		layoutz.addView(layout1, rlp1);
		check = new ImageView(mActivity);
		check.setId(ID_AUTOLOGIN);
		check.setOnClickListener(this);
		// Reads the stored preference and inverts it. For example, a stored false makes ischeck2
		// true and shows the pressed image.
		ischeck2 = !SharedPreferencesUtils.getBoolean(mActivity,
				"dq", "auto_login");
		if (ischeck2) {
			check.setImageDrawable(BitmapCache.getInstance().getDrawable(
					mActivity, "login_check_pressed.png"));
		} else {
			check.setImageDrawable(BitmapCache.getInstance().getDrawable(
					mActivity, "login_check.png"));
		}
		layout1.addView(check, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		TextView text = new TextView(mActivity);
		text.setText("自动登录");
		// The label shares the checkbox id, so tapping the text flips the toggle as well.
		text.setId(ID_AUTOLOGIN);
		text.setOnClickListener(this);
		text.setTextColor(0xFF00A8FF);
		text.setTextSize(14);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.leftMargin = DimensionUtil.dip2px(mActivity, 5);
		layout1.addView(text, params);

		LinearLayout layout2 = new LinearLayout(mActivity);
		layout2.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, layout1.getId());
		rlp2.rightMargin = DimensionUtil.dip2px(mActivity, 20);
		layoutz.addView(layout2, rlp2);

		forgetPwd = new TextView(mActivity);
		forgetPwd.setGravity(Gravity.CENTER);
		forgetPwd.setTextColor(0xFF00A8FF);
		// Html.fromHtml with a u tag underlines the recovery link text.
		forgetPwd.setText(Html.fromHtml("<u>" + "找回密码" + "</u>"));
		forgetPwd.setId(ID_FORGETPASSWOR);
		forgetPwd.setOnClickListener(this);
		forgetPwd.setTextSize(14);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params1.leftMargin = DimensionUtil.dip2px(mActivity, 5);
		layout2.addView(forgetPwd, params1);

		LinearLayout.LayoutParams lpAccount1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lpAccount1.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount1.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount1.topMargin = DimensionUtil.dip2px(mActivity, 10);
		lpAccount1.bottomMargin = DimensionUtil.dip2px(mActivity, 10);
		layoutdown.addView(layoutz, lpAccount1);

		// 登陆
		RelativeLayout layoutbtn = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl.addRule(RelativeLayout.CENTER_IN_PARENT);
		LinearLayout loginLayout = new LinearLayout(mActivity);
		loginLayout.setOrientation(LinearLayout.HORIZONTAL);
		layoutbtn.addView(loginLayout, rl);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		btnRegist = new Button(mActivity);
		btnRegist.setText("  立即注册  ");
		btnRegist.setTextSize(18);
		btnRegist.setId(ID_TOREGET);
		btnRegist.setTextColor(Color.WHITE);
		// The two colors are the button's state-list fill; the login button below uses the same
		// scheme in orange.
		btnRegist.setBackgroundDrawable(BitmapCache.getStateListDrawableColor(
				0xFF94C500, 0xFF7DA600, 7, 0));
		btnRegist.setOnClickListener(this);
		RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DimensionUtil.dip2px(mActivity, 40));
		// Inside layoutbtn, the register button is pinned to the left edge and the login button to
		// the right edge.
		rl1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		rl1.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		rl1.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		layoutbtn.addView(btnRegist, rl1);

		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		llp1.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		btnStartLogin = new Button(mActivity);
		btnStartLogin.setText("  立即登录  ");
		btnStartLogin.setTextSize(18);
		btnStartLogin.setTextColor(Color.WHITE);
		btnStartLogin.setId(ID_STARTLOGIN);
		btnStartLogin.setBackgroundDrawable(BitmapCache
				.getStateListDrawableColor(0xFFFF7E00, 0xFFE27000, 7, 0));
		btnStartLogin.setOnClickListener(this);
		RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, DimensionUtil.dip2px(mActivity, 40));
		rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rl2.leftMargin = DimensionUtil.dip2px(mActivity, 10);
		rl2.rightMargin = DimensionUtil.dip2px(mActivity, 10);
		layoutbtn.addView(btnStartLogin, rl2);
		layoutdown.addView(layoutbtn, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		// 客服电话

		RelativeLayout layoutlast = new RelativeLayout(mActivity);
		layoutlast.setGravity(Gravity.CENTER);
		rl2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		rl2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		TextView textphone = new TextView(mActivity);
		textphone.setId(ID_CALL);
		textphone.setOnClickListener(this);
		textphone.setTextColor(0xFF636362);
		textphone.setTextSize(14);
		// Shows the fixed customer number underlined; tapping the line opens CallCustomDialog
		// through onClick.
		textphone.setText(Html.fromHtml("客服电话：" + "<u>"
				+ Constants.Customer_Constants.CUSTOMER_PHONE + "</u>"));
		textphone.setPadding(0, DimensionUtil.dip2px(mActivity, 5), 0,
				DimensionUtil.dip2px(mActivity, 5));
		RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rl3.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutlast.addView(textphone, rl3);
		rl3 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The phone line sits below the form region and is centered horizontally in the card.
		rl3.addRule(RelativeLayout.BELOW, layoutdownbg.getId());
		rl3.addRule(RelativeLayout.CENTER_HORIZONTAL);
		content.addView(layoutlast, rl3);
	}

	@Override
	public void onClick(View v) {
		// Each case runs its local action first; every case except auto-login then falls through
		// to the forwarding below.
		switch (v.getId()) {
		case ID_DELETE:
			// Clears the password, then the click is still forwarded to the outer listener.
			editPwd.setText("");
			break;
		case ID_AUTOLOGIN:
			// For example, with ischeck2 true the image turns unchecked, true is saved as
			// auto_login, and ischeck2 becomes false, still the opposite of the stored value.
			if (ischeck2) {
				check.setImageDrawable(BitmapCache.getInstance().getDrawable(
						mActivity, "login_check.png"));
			} else {
				check.setImageDrawable(BitmapCache.getInstance().getDrawable(
						mActivity, "login_check_pressed.png"));

			}
			// Saves the value from before the flip, which keeps the stored preference and ischeck2
			// opposite after each click.
			SharedPreferencesUtils.setBoolean(mActivity, "dq",
					"auto_login", ischeck2);
			ischeck2 = !ischeck2;

			// handled here, not passed on to the outer listener
			return;
		case ID_CALL:
			// Opens the phone dialog, then the click is still forwarded.
			new CallCustomDialog(mActivity).show();
			break;

		default:
			break;
		}
		// The login, register, recovery, account-list, delete and call clicks reach the outer
		// listener here, with the original view so it can switch on the same ids.
		if (null != mButtoClickListener) {
			mButtoClickListener.onClick(v);
		}

	}

	/**
	 * Returns the text exactly as entered, with no trimming; an empty field gives an empty string.
	 */
	public String getUserAccount() {
		return editAccount.getText().toString();
	}

	/**
	 * Reads the password as plain text whether or not the field is currently masked.
	 */
	public String getPassword() {
		return editPwd.getText().toString();
	}

	/**
	 * The 20-character LengthFilter also applies to setText, so longer values are cut.
	 */
	public void setEditAccount(String userAccount) {
		editAccount.setText(userAccount);
		
	}

	/**
	 * Subject to the same 20-character filter; the text shows unmasked if the field has focus.
	 */
	public void setEditPwd(String password) {
		editPwd.setText(password);
		
	}
}
