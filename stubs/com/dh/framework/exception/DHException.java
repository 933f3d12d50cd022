// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.framework.exception;

public class DHException extends Exception {
    public DHException(Throwable cause) {
        super(cause);
    }

    public void log() {
        android.util.Log.e("DHUnion", "DHException", getCause());
    }
}
