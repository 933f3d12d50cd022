// Stand-in for the union SDK framework that loads the channel plug-in.
package com.dh.platform.entities;

public class DHPlatformGameUserInfo {
    public static final String CREATE_ROLE = "createRole";
    public static final String LOGIN_GAME = "loginGame";
    public static final String LEVEL_UP = "levelUp";
    public static final String EXIT_GAME = "exitGame";

    private String roleId, roleName, areaName;
    private int roleLevel, areaId, roleBalance;
    private long roleCTime;

    public String getRoleId() { return roleId; }
    public void setRoleId(String v) { roleId = v; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String v) { roleName = v; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int v) { roleLevel = v; }
    public int getAreaId() { return areaId; }
    public void setAreaId(int v) { areaId = v; }
    public String getAreaName() { return areaName; }
    public void setAreaName(String v) { areaName = v; }
    public long getRoleCTime() { return roleCTime; }
    public void setRoleCTime(long v) { roleCTime = v; }
    public int getRoleBalance() { return roleBalance; }
    public void setRoleBalance(int v) { roleBalance = v; }
}
