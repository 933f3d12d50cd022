/*
 * Sets up the process for this channel. Android calls attachBaseContext before onCreate, so the
 * framework config is read and MultiDex is optionally installed before ConfigManager.initApp runs;
 * only afterwards does onCreate run the superclass setup and then RequestInctence.initApp.
 */
package com.dh.platform.channel.guoqin;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.dh.framework.DHFramework;
import com.dh.framework.manager.ConfigManager;
import com.obmebex.sdkall.sdk.activity.QYApplication;
import com.obmebex.sdkall.sdk.activity.RequestInctence;

public class Application extends QYApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        //渠道专用，应用级初始化
        RequestInctence.getInstance().initApp(this);

        Log.e("MyApplication", "=========>>onCreate()");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        DHFramework.DHConfig conf = DHFramework.getInstance().getConf(base);
        boolean isMultidex = conf.DATA.getBoolean("dh_multidex");
        // MultiDex is installed only when dh_multidex is true in the config data.
        if (isMultidex) {
            MultiDex.install(base);

            Log.i("DHUnion:", "install multidex");
        }

        //渠道专用，配置初始化
        ConfigManager.initApp(base);

    }
}
