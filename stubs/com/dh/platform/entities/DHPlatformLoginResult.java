// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.entities;

public class DHPlatformLoginResult {
    private String userId, platformId, timestamp, token;

    public String getUserId() { return userId; }
    public void setUserId(String v) { userId = v; }
    public String getPlatformId() { return platformId; }
    public void setPlatformId(String v) { platformId = v; }
    public String getTimestamp() { return timestamp; }
    public void setTimestamp(String v) { timestamp = v; }
    public String getToken() { return token; }
    public void setToken(String v) { token = v; }
}
