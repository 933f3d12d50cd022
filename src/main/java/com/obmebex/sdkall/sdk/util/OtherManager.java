/*
 * Stores login preferences in SharedPreferences and runs an automatic login from a saved user
 * record. The auto-login flag sits under key "isauto" in the file of the same name: setAuto and
 * exitGameNormal write it, and isAuto reads it with false as the default. LoginGame looks up the
 * stored user JSON by the current name and maps the server reply to a result code.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OtherManager {
	/**
	 * 把上一次的用户名记录下来
	 * 
	 * @param context
	 * @param name
	 */
	public static void rememberCurrentUserName(Context context, String name) {
		SharedPreferences sp = context.getSharedPreferences("autoname",
				Context.MODE_PRIVATE);

		// commit writes synchronously, so the name is on disk when this returns.
		sp.edit().putString("autoname", name).commit();

	}

	public static void setAuto(Context context, final boolean isauto) {
		SharedPreferences sp = context.getSharedPreferences("isauto",
				Context.MODE_PRIVATE);

		sp.edit().putBoolean("isauto", isauto).commit();
		// Reads back the value just committed, only for logging.
		Print.out("isauto：" + sp.getBoolean("isauto", false));
	}

	public static void exitGameNormal(Context context) {
		SharedPreferences sp = context.getSharedPreferences("isauto",
				Context.MODE_PRIVATE);
		sp.edit().putBoolean("isauto", false).commit();
		Print.out("isauto：" + sp.getBoolean("isauto", false));
	}

	public static boolean isAuto(Context context) {
		SharedPreferences sp = context.getSharedPreferences("isauto",
				Context.MODE_PRIVATE);
		return sp.getBoolean("isauto", false);
	}

	/**
	 * 之前是登录过用户，用上一次登录的用户信息自动登录
	 * 
	 * @param context
	 * @return
	 */
	public int LoginGame(Context context) {
		try {
			final UserManager userManager = new UserManager(context, null);
			String autoname = UserManager.getCurrentName(context);
			SharedPreferences sp = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			// Stored user records are kept in the "user" file under the login name; an empty
			// default means no record, which gives -777.
			String jsonStr = sp.getString(autoname, "");
			if (jsonStr.equals("")) {
				return -777;
			}
			User user = userManager.parseJSON(new JSONObject(jsonStr));
			JSONObject json = userManager.autoLogin(user);
			// Reply code 5 gives 29; any other code gives -29.
			if (json.optInt("code") == 5) {
				// 成功
				return 29;
			} else {
				// 失败
				return -29;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Also reached when the stored JSON fails to parse.
		return -777;
	}

}
