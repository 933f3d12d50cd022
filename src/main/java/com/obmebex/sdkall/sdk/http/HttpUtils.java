/*
 * Form-POST helper that records every failed request in the local network-error table, which
 * RequestInctence uploads later.
 */
package com.obmebex.sdkall.sdk.http;

import android.content.Context;

import com.obmebex.sdkall.sdk.entity.NetworkError;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {
	private static final int TIMEOUT = 15000;

	/**
	 * 以表单方式POST参数，返回服务器的应答；失败时返回null，并把这次失败记入网络错误记录
	 */
	public static InputStream postByHttpClient(Context context, String action, String url,
			HashMap<String, Object> params) {
		HttpURLConnection conn = null;
		// Stays -1 when no HTTP status arrives, for example on a timeout or an unreachable host.
		String code = "-1";
		String status;
		try {
			StringBuilder body = new StringBuilder();
			// Keys and values are URL-encoded as UTF-8; values go through String.valueOf, so a
			// null value is sent as the text null.
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Writing the body sends the request; the stream is closed before the status is read.
			OutputStream os = conn.getOutputStream();
			os.write(body.toString().getBytes("UTF-8"));
			os.close();
			code = String.valueOf(conn.getResponseCode());
			// Only 200 counts as success. The body is read fully into memory and wrapped again, so
			// the returned stream stays usable after disconnect.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return new ByteArrayInputStream(WebUtil.read(conn.getInputStream()).getBytes("UTF-8"));
			}
			// A non-200 reply keeps its code, for example 500 with message Internal Server Error,
			// and is recorded.
			status = conn.getResponseMessage();
		} catch (Exception e) {
			status = e.toString();
		} finally {
			// Disconnects on every path, including the success return.
			if (conn != null) {
				conn.disconnect();
			}
		}
		recordError(context, action, code, status);
		return null;
	}

	private static void recordError(Context context, String action, String code, String status) {
		NetworkError error = new NetworkError();
		// Time in whole seconds since the epoch.
		error.ntime = String.valueOf(System.currentTimeMillis() / 1000);
		error.naction = action;
		error.ncode = code;
		error.nstatus = status;
		// A database failure is only printed; the caller still gets null.
		try {
			DBManager_NetworkError db = new DBManager_NetworkError(context);
			db.add(error);
			db.closeDB();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
