// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.a;

import com.dh.platform.entities.DHPlatformOrderResult;

public interface c {
    void onResult(DHPlatformOrderResult result);
    void onFailed(int code, String msg);
}
