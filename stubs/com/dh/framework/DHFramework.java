// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.framework;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class DHFramework {
    private static final DHFramework INSTANCE = new DHFramework();

    public static DHFramework getInstance() {
        return INSTANCE;
    }

    /** Manifest meta-data, or an empty Bundle. */
    public DHConfig getConf(Context ctx) {
        Bundle data = null;
        try {
            data = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (Exception ignored) {}
        return new DHConfig(data != null ? data : new Bundle());
    }

    public static class DHConfig {
        public final Bundle DATA;

        DHConfig(Bundle data) {
            DATA = data;
        }
    }
}
