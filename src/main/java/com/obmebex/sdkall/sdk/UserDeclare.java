/*
 * Static cache of the logged-in User, backed by several SharedPreferences files. The user's JSON
 * is stored in "login_user", while serverid, serverName, role, roleid and pwd each live in a file
 * named after its own key. getUser loads the user lazily from storage and overlays the saved
 * server and role values. Each setter writes only when a user can be found, and clearUser wipes
 * every file except pwd and drops the cache.
 */
package com.obmebex.sdkall.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.sdk.entity.User;
import com.obmebex.sdkall.sdk.http.Print;
import com.obmebex.sdkall.sdk.http.UserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDeclare {
	/**
	 * Null means no user has been cached yet, so getUser retries storage on each call until one is
	 * found.
	 */
	private static User user;
	public static boolean visitList=true;

	/**
	 * Once cached, the user is not re-read from storage until setUser or clearUser replaces it.
	 */
	public static User getUser(Context context) {
		if (user == null) {
			user = getUserFromSP(context);
			if (user != null) {
				// Missing keys read as "", so these fields become empty strings rather than null.
				user.setServerid(getServerid(context));
				user.setRoleid(getRoleID(context));
				user.setRolename(getRole(context));
			}
		}
		return user;
	}

	public static void setUser(User user) {
		UserDeclare.user = user;
	}

	/**
	 * Returns null for an absent or empty entry, and also when the JSON cannot be parsed (the
	 * exception is only printed).
	 */
	private static User getUserFromSP(Context context) {
		User user = null;
		SharedPreferences sp = context
				.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		String user_str = sp.getString("user","");
		Print.out("从登入信息中取得用户信息：\n " + user_str);
		if (user_str == null || user_str.equals("")) {
			return null;
		} else {
			// The UserManager is used only to parse the JSON and is given a null second argument.
			UserManager um = new UserManager(context, null);
			try {
				JSONObject data = new JSONObject(user_str);
				user = um.parseJSON(data);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return user;
		}
	}

	public static void saveUserToSP(Context context, JSONObject json) {
		// Saves only if a user is already cached or stored. A first login must call setUser before
		// this, or nothing is written.
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context
					.getSharedPreferences("login_user", Context.MODE_PRIVATE);
			sp.edit().putString("user", json.toString()).commit();
			Print.out("保存当前登入用户信息：\n " + json.toString());
		}
	}
	static String getServerid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("serverid", Context.MODE_PRIVATE);
		return sp.getString("serverid", "");
	}
	static String getServerName(Context context) {
		SharedPreferences sp = context.getSharedPreferences("serverName", Context.MODE_PRIVATE);
		return sp.getString("serverName", "");
	}
	static String getRole(Context context) {
		SharedPreferences sp = context.getSharedPreferences("role", Context.MODE_PRIVATE);
		return sp.getString("role", "");
	}
	static String getRoleID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("roleid", Context.MODE_PRIVATE);
		return sp.getString("roleid", "");
	}
	/**
	 * getUser just returned non-null, so the cached user can be updated along with the stored
	 * value.
	 */
	public static void setServerid(Context context,String serverid) {
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("serverid", Context.MODE_PRIVATE);
			sp.edit().putString("serverid", serverid).commit();
			user.setServerid(serverid);
		}
		
	}
	/**
	 * Unlike the other setters, this one stores only the value, because User has no server name
	 * field updated here.
	 */
	public static void setServerName(Context context,String serverName) {
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("serverName", Context.MODE_PRIVATE);
			sp.edit().putString("serverName", serverName).commit();
		}

	}
	public static void setRole(Context context,String role) {
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("role", Context.MODE_PRIVATE);
			sp.edit().putString("role", role).commit();
			user.setRolename(role);
		}
		
	}
	public static void setRoleID(Context context,String roleid) {
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("roleid", Context.MODE_PRIVATE);
			sp.edit().putString("roleid", roleid).commit();
			user.setRoleid(roleid);
		}
	}
	/**
	 * The password is kept in its own "pwd" file, which clearUser does not clear.
	 */
	public static void setPwd(Context context,String pwd) {
		if (UserDeclare.getUser(context) != null) {
			SharedPreferences sp = context.getSharedPreferences("pwd", Context.MODE_PRIVATE);
			sp.edit().putString("pwd", pwd).commit();
		}
	}
	public static String getPwd(Context context){
		SharedPreferences sp = context.getSharedPreferences("pwd", Context.MODE_PRIVATE);
		return sp.getString("pwd","");
	}

	/**
	 * Clears five files and the cache. Afterwards getUser returns null until a user is saved
	 * again.
	 */
	public static void clearUser(Context context) {
		SharedPreferences sp = context.getSharedPreferences("login_user", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		sp = context.getSharedPreferences("serverid", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		sp = context.getSharedPreferences("role", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		sp = context.getSharedPreferences("roleid", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		sp = context.getSharedPreferences("serverName", Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		user = null;
	}

	/**
	 * True when a user is cached or can be loaded from "login_user".
	 */
	public static boolean isLogin(Context context) {
		if (getUser(context) != null) {
			return true;
		} else {
			return false;
		}
	}
}
