/*
 * Keeps the saved login list as one JSON array string in a private preferences file and rebuilds
 * Session objects on each read. Every change reads the whole list, edits it in memory and writes
 * all of it back, so the stored order is the list order. getInstance builds a new object on each
 * call; the instances share only the preferences file.
 */
package com.obmebex.sdkall.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obmebex.sdkall.sdk.entity.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存登录过的帐号，最近登录的在最前
 */
public class TSession {
	private static final String FILE = "tsession";
	private static final String KEY = "sessions";
	private final SharedPreferences sp;

	private TSession(Context context) {
		sp = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static TSession getInstance(Context context) {
		return new TSession(context);
	}

	public List<Session> getListAllSessions() {
		List<Session> list = new ArrayList<Session>();
		try {
			// A missing key reads as an empty array; malformed JSON stops the parse and returns
			// only the entries read before it.
			JSONArray array = new JSONArray(sp.getString(KEY, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				Session s = new Session();
				// optString gives "" for a missing field and optInt gives 0, so entries that lack
				// a field still load.
				s.userAccount = o.optString("userAccount");
				s.password = o.optString("password");
				s.loginTime = o.optString("loginTime");
				s.sign = o.optString("sign");
				s.tokenId = o.optString("tokenId");
				s.productId = o.optInt("productId");
				s.gmUid = o.optString("gmUid");
				list.add(s);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public Session[] getAllSessions() {
		List<Session> list = getListAllSessions();
		return list.toArray(new Session[list.size()]);
	}

	/** 保存会话：同一帐号只留一条，放到最前 */
	public void update(Session session) {
		List<Session> list = getListAllSessions();
		// Removing by account first keeps one entry per account; e.g. the list [a, b] updated with
		// b becomes [b, a].
		remove(list, session.userAccount);
		list.add(0, session);
		save(list);
	}

	public void removeSessionByAccountId(String userAccount) {
		List<Session> list = getListAllSessions();
		remove(list, userAccount);
		save(list);
	}

	private static void remove(List<Session> list, String userAccount) {
		// Walks backwards so that a removal does not shift the indexes still to be visited; every
		// match is removed, not just the first.
		for (int i = list.size() - 1; i >= 0; i--) {
			String account = list.get(i).userAccount;
			// Entries with a null account never match, and a null userAccount argument removes
			// nothing.
			if (account != null && account.equals(userAccount)) {
				list.remove(i);
			}
		}
	}

	private void save(List<Session> list) {
		JSONArray array = new JSONArray();
		try {
			for (Session s : list) {
				JSONObject o = new JSONObject();
				o.put("userAccount", s.userAccount);
				o.put("password", s.password);
				o.put("loginTime", s.loginTime);
				o.put("sign", s.sign);
				o.put("tokenId", s.tokenId);
				o.put("productId", s.productId);
				o.put("gmUid", s.gmUid);
				array.put(o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a put fails, the entries built before it are still written.
		sp.edit().putString(KEY, array.toString()).commit();
	}
}
