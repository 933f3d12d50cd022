/*
 * Carries the Activity to init; a null Activity makes init report status 1 and leaves the SDK
 * uninitialised.
 */
package com.obmebex.sdkall.entity;

import android.app.Activity;

/**
 * 初始化参数：游戏的Activity
 */
public class SdkInitInfo {
    private Activity mCtx;

    public Activity getmCtx() {
        return mCtx;
    }

    public void setmCtx(Activity mCtx) {
        this.mCtx = mCtx;
    }
}
