/*
 * Role report from the game. QYManager.sdkRoleInfo logs infoType, keeps the object, and hands the
 * server id, server name, role id and role name to UserDeclare; pay later reads the server id from
 * the kept object.
 */
package com.obmebex.sdkall.entity;

/**
 * 角色信息，infoType 0：创建角色，1：登录游戏，2：升级
 */
public class RoleInfos {
    /**
     * Only logged; sdkRoleInfo handles every infoType the same way.
     */
    private int infoType;
    private String roleId;
    /**
     * Level, creation time, balance, party name and level-up time have setters only, and
     * sdkRoleInfo forwards none of them.
     */
    private String roleLevel;
    /**
     * Becomes the order's server in pay; if it is left null, pay passes null rather than "".
     */
    private String serverId;
    private String roleName;
    private String serverName;
    private String createRoleTime;
    private String balance;
    private String partyName;
    private String roleUpLevelTime;

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }
}
