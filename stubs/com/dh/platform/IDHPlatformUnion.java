// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform;

import android.app.Activity;
import android.content.Intent;
import com.dh.callback.IDHSDKCallback;
import com.dh.platform.entities.DHPlatformGameUserInfo;
import com.dh.platform.entities.DHPlatformPayInfo;

public abstract class IDHPlatformUnion {
    public abstract String sdkVersion();
    public abstract void setDHSDKCallback(IDHSDKCallback callback);
    public abstract void setGameUserInfo(Activity activity, String type, DHPlatformGameUserInfo info);
    public abstract void init(Activity activity, IDHSDKCallback callback);
    public abstract void login(Activity activity, IDHSDKCallback callback);
    public abstract void pay(Activity activity, DHPlatformPayInfo payInfo, IDHSDKCallback callback);
    public abstract void logout(Activity activity, IDHSDKCallback callback);
    public abstract void exit(Activity activity, IDHSDKCallback callback);
    public abstract void execExtended(Activity activity, String param, IDHSDKCallback callback);
    public abstract void onCreate(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onRestart(Activity activity);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent);
    public abstract void reservatMethod(String methodName, String param, IDHSDKCallback callback);

    public void onPause(Activity activity) {}
    public void onResume(Activity activity) {}
    public void onStart(Activity activity) {}
    public void onStop(Activity activity) {}
}
