package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

import com.obmebex.sdkall.sdk.http.UserManager;

/**
 * 应用级初始化：在子线程中取运行配置并保存（含与服务器的时差）
 */
public class RequestInctence {
    private static final RequestInctence instance = new RequestInctence();

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(final Application application) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                UserManager um = new UserManager(application);
                um.parseCof(um.getSdkRuntimeConf());
            }
        }).start();
    }
}
