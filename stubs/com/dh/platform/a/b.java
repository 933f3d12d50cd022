// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.a;

import com.dh.platform.entities.DHPlatformLoginResult;

public interface b {
    void onResult(DHPlatformLoginResult result);
    void onFailed(int code, String msg);
}
