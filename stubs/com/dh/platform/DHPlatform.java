// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform;

import android.app.Activity;
import android.text.TextUtils;
import com.dh.platform.a.b;
import com.dh.platform.a.c;
import com.dh.platform.entities.DHPlatformLoginResult;
import com.dh.platform.entities.DHPlatformOrderResult;
import com.dh.platform.entities.DHPlatformPayInfo;
import com.google.gson.JsonObject;

public class DHPlatform {
    private static final DHPlatform INSTANCE = new DHPlatform();
    private final SDKCfg sdkCfg = new SDKCfg();

    public static DHPlatform getInstance() {
        return INSTANCE;
    }

    public SDKCfg getSDKCfg() {
        return sdkCfg;
    }

    public static class SDKCfg {
        private long orderCount;

        public void a(Activity activity, JsonObject loginData, b callback) {
            String userId = str(loginData, "userId"), sign = str(loginData, "sign");
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(sign)) {
                callback.onFailed(1, "login check failed");
                return;
            }
            DHPlatformLoginResult r = new DHPlatformLoginResult();
            r.setUserId(userId);
            r.setPlatformId(str(loginData, "platformId"));
            r.setTimestamp(str(loginData, "timestamp"));
            r.setToken(Integer.toHexString((userId + "|" + r.getTimestamp() + "|" + sign).hashCode()));
            callback.onResult(r);
        }

        public synchronized void a(Activity activity, DHPlatformPayInfo payInfo, c callback) {
            if (TextUtils.isEmpty(payInfo.getProductId()) || payInfo.getPrice() <= 0) {
                callback.onFailed(1, "order request failed");
                return;
            }
            DHPlatformOrderResult r = new DHPlatformOrderResult();
            r.setDh_order("DH" + System.currentTimeMillis() + "_" + (++orderCount));
            r.setProId(payInfo.getProductId());
            r.setPrice(payInfo.getPrice());
            r.setProName(payInfo.getProductName());
            callback.onResult(r);
        }

        private static String str(JsonObject o, String key) {
            return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
        }
    }
}
