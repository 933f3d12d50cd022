// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.framework.manager;

import android.content.Context;
import com.dh.framework.DHFramework;

public class ConfigManager {
    private static DHFramework.DHConfig config;

    public static void initApp(Context ctx) {
        if (config == null) {
            config = DHFramework.getInstance().getConf(ctx);
        }
    }
}
