/*
 * Started service that restores a saved login session on each start command. It takes the first
 * session held by TSession, or otherwise builds one from the account pair returned by
 * Utils.getAccountFromSDcard and stores it back through TSession. Results are kept in public
 * static fields that the rest of the SDK reads. START_STICKY lets the system restart the service,
 * which runs the restore again.
 */
package com.obmebex.sdkall.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Pair;

import com.obmebex.sdkall.sdk.entity.Notice;
import com.obmebex.sdkall.sdk.entity.PayChannelList;
import com.obmebex.sdkall.sdk.entity.Session;
import com.obmebex.sdkall.sdk.util.Logger;
import com.obmebex.sdkall.sdk.util.SharedPreferencesUtils;
import com.obmebex.sdkall.sdk.util.TSession;
import com.obmebex.sdkall.sdk.util.Utils;

public final class XXwanAppService extends Service {

	public static Session mSession = null;
	public static boolean isLogin = false;
	private static final String CLASS_NAME = XXwanAppService.class
			.getSimpleName();
	public static Session[] sessions = null;

	protected static void autoLoginUser(Context ctx) {
		TSession t = TSession.getInstance(ctx.getApplicationContext());
		sessions = t.getAllSessions();
		// When no sessions exist, mSession keeps any value it had from an earlier call, so the
		// SD-card fallback runs only while it is still null.
		if (sessions != null && sessions.length > 0) {
			mSession = sessions[0];
			Logger.d(CLASS_NAME, "mSession----------->" + mSession.toString());
		}

		if (mSession == null) {
			Pair<String, String> pr = Utils.getAccountFromSDcard();
			if (pr != null) {
				mSession = new Session();
				mSession.userAccount = pr.first;
				mSession.password = pr.second;

				// Stores the rebuilt session so later calls find it in TSession.
				t.update(mSession);
			}
		}
	}
	public static PayChannelList[] mPayChannelList;
	public static Notice notice;
	public static Context mContext;
	/**
	 * 判断是否登录
	 */
	public static boolean isLogin(Context context){
		// Once true, the flag stays true for the life of the process. Preferences are read only
		// while it is false, so clearing "cmge_isLogin" later does not set it back.
		if (!isLogin) {
			isLogin=SharedPreferencesUtils.getBoolean(context, "dq", "cmge_isLogin");
		}
		return isLogin;
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, and the service is only started and stopped.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// onStartCommand does not call super, so onStart is not reached through it and the restore
		// runs once per start.
		handleCommand();
		return START_STICKY;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		handleCommand();
	}

	void handleCommand() {
		autoLoginUser(this);
	}

	@Override
	public void onDestroy() {
		stopForeground(false);
		Logger.d(CLASS_NAME, "CmgeAppService onDestroy");
		super.onDestroy();
	}

}
