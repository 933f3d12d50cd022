package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

/**
 * SDK的Application基类，渠道的Application继承它
 */
public class QYApplication extends Application {
}
