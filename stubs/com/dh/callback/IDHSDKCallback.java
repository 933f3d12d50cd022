// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.callback;

public interface IDHSDKCallback {
    void onDHSDKResult(int type, int code, String msg);
}
