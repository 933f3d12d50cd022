/*
 * Filled by QYManager.login from the session: platformId holds the session's productId and
 * timestamp holds its loginTime.
 */
package com.obmebex.sdkall.entity;

/**
 * 登录成功时回调给游戏的信息
 */
public class CallbackInfo {
    public String userId;
    public int platformId;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformId=" + platformId + ", timestamp=" + timestamp
                + ", sign=" + sign + "}";
    }
}
