/*
 * Static helpers for the login and pay screens: input rules for account and password, toasts,
 * manifest meta-data lookup, a saved account file on external storage, splitting a channel's
 * amount list, and filters and watchers for edit fields. None of the methods keeps state between
 * calls.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.obmebex.sdkall.sdk.entity.PayChannelList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class Utils {

	public static void toastInfo(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** 帐号：6-20位字母或数字，以字母开头 */
	public static Pair<Boolean, String> validUserName(String userName) {
		// E.g. "a12345" passes as a letter plus five more, "1abcde" fails on its first character,
		// and "abcde" fails with only five characters.
		boolean ok = userName != null && userName.matches("^[a-zA-Z][a-zA-Z0-9]{5,19}$");
		// The message is empty on success and holds the input hint on failure.
		return new Pair<Boolean, String>(ok, ok ? "" : Constants.Msg_Constants.MSG_ACCOUNT_INPUT);
	}

	/** 密码：6-32位字母或数字 */
	public static Pair<Boolean, String> validPassWord(String password) {
		boolean ok = password != null && password.matches("^[a-zA-Z0-9]{6,32}$");
		return new Pair<Boolean, String>(ok, ok ? "" : Constants.Msg_Constants.MSG_PWD_INPUT);
	}

	/** 读取Application的meta-data，数字也以文本返回；没有时返回"" */
	public static String getMeTaData(Context context, String key) {
		Bundle data = getMetaBundle(context);
		// Bundle.get returns any type, so numeric or boolean values come back as their
		// String.valueOf text; an integer 22 gives "22".
		Object value = data == null ? null : data.get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/** 读取Application中文本类型的meta-data，不是文本时返回"" */
	public static String getNOXMeTaData(Context context, String key) {
		Bundle data = getMetaBundle(context);
		// getString yields null for values that are not strings, and these become "" here.
		String value = data == null ? null : data.getString(key);
		return value == null ? "" : value;
	}

	private static Bundle getMetaBundle(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			return info.metaData;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** SD卡上保存的帐号与密码（文件的前两行），没有时返回null */
	public static Pair<String, String> getAccountFromSDcard() {
		File file = new File(Environment.getExternalStorageDirectory(),
				Constants.File_Constants.ACCOUNT_PASSWORD_FILE);
		if (!file.isFile()) {
			return null;
		}
		try {
			BufferedReader reader = new BufferedReader(new FileReader(file));
			try {
				String account = reader.readLine();
				String password = reader.readLine();
				// A blank first line or a missing second line means no saved account; an empty
				// second line is still accepted.
				if (StrUtil.isNullOrEmpty(account) || password == null) {
					return null;
				}
				return new Pair<String, String>(account.trim(), password.trim());
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 支付通道可选的金额 */
	public static List<String> payMoneyList(PayChannelList channelList) {
		List<String> list = new ArrayList<String>();
		if (channelList != null && channelList.amounts != null) {
			// E.g. "6, 30,,98" gives [6, 30, 98]: blank pieces are dropped and the rest are
			// trimmed.
			for (String money : channelList.amounts.split(",")) {
				if (!StrUtil.isNullOrEmpty(money)) {
					list.add(money.trim());
				}
			}
		}
		return list;
	}

	/** 帐号与密码只能输入字母和数字 */
	public static void inputAccountOrPsw(EditText editText) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		// The existing filters are kept and the new one is appended last.
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				StringBuilder sb = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					// Only ASCII letters and digits pass; c < 128 shuts out non-Latin letters that
					// isLetterOrDigit alone would accept.
					if (c < 128 && Character.isLetterOrDigit(c)) {
						sb.append(c);
					}
				}
				// Returning null accepts the input unchanged; otherwise the stripped copy replaces
				// it, e.g. pasting "ab-1" inserts "ab1".
				return sb.length() == end - start ? null : sb;
			}
		};
		editText.setFilters(filters);
	}

	/** 密码框有内容时显示删除图标 */
	public static void inputPswShowDelete(final ImageView delete, EditText editPwd) {
		editPwd.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// GONE rather than INVISIBLE lets the layout reclaim the icon's space.
				delete.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
}
