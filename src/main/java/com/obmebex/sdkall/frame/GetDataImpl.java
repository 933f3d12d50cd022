/*
 * Sends a fire-and-forget notification to a game sync URL after payment, on a new thread.
 */
package com.obmebex.sdkall.frame;

import android.text.TextUtils;

import com.obmebex.sdkall.sdk.util.LogUtil;

import java.net.HttpURLConnection;
import java.net.URL;

public class GetDataImpl {

    /**
     * 支付完成后通知游戏的同步地址（在子线程中请求），地址为空时不通知
     */
    public static void payFinish(final String syncGameUrl) {
        // A null or empty URL returns at once, without starting a thread.
        if (TextUtils.isEmpty(syncGameUrl)) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Asking for the response code sends a default GET. Only the status is logged
                    // and the body is never read; any failure is printed, so the caller never
                    // learns the outcome.
                    HttpURLConnection conn = (HttpURLConnection) new URL(syncGameUrl).openConnection();
                    // 15-second connect and read limits bound how long the thread can wait.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    LogUtil.log("payFinish " + syncGameUrl + " -> " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
