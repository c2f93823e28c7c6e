/* Stand-in for QuickSDK's role entity (not rebuilt): the setters SDKManager calls, and a text form for the log. */
package com.quicksdk.entity;

/**
 * This stub has setters only, where QuickSDK's entity also has getters, so code that reads a role
 * back fails against this stub.
 */
public class GameRoleInfo {
    private String serverID;
    private String serverName;
    private String gameRoleName;
    private String gameRoleID;
    private String roleCreateTime;
    private String gameUserLevel;
    private String vipLevel;
    private String gameBalance;
    private String partyName;

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setGameBalance(String gameBalance) {
        this.gameBalance = gameBalance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    @Override
    public String toString() {
        return "serverID=" + serverID + " serverName=" + serverName + " roleName=" + gameRoleName
                + " roleID=" + gameRoleID + " createTime=" + roleCreateTime + " level=" + gameUserLevel
                + " vip=" + vipLevel + " balance=" + gameBalance + " party=" + partyName;
    }
}
