/*
 * Receives QYManager results on the main thread; the object passed to onLogin is CallbackInfo on
 * success or a message string on failure.
 */
package com.obmebex.sdkall.listener;

/**
 * SDK回调给游戏，statusCode 0为成功
 */
public interface SDKListener {
    void onInit(int statusCode);

    void onLogin(Object object, int statusCode);

    void onLogout(int statusCode);

    void onPay(int statusCode);

    void onExit(int statusCode);
}
