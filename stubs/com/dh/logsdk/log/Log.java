// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.logsdk.log;

public class Log {
    public static void d(String msg) {
        android.util.Log.d("DHUnion", String.valueOf(msg));
    }

    public static void e(String msg) {
        android.util.Log.e("DHUnion", String.valueOf(msg));
    }
}
