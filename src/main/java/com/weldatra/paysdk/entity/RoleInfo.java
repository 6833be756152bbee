/*
 * Plain holder of the game's role, set through its setters. Every field is text and starts as "",
 * so an unset field reads as empty rather than null.
 */
package com.weldatra.paysdk.entity;

/**
 * The game's role, filled by the game and reported by UpdateRoleModel.
 */
public class RoleInfo {

    private String serverID = "";
    private String serverName = "";
    private String gameRoleID = "";
    private String gameRoleName = "";
    /**
     * Level is text, so level 10 is stored as "10"; the game converts numbers itself.
     */
    private String gameUserLevel = "";
    private String sort = "";
    private String headImg = "";
    private String extend = "";

    public String getServerID() {
        return serverID;
    }

    /**
     * Setters store null as given; only the initial values are guaranteed non-null.
     */
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    public String getGameUserLevel() {
        return gameUserLevel;
    }

    public void setGameUserLevel(String gameUserLevel) {
        this.gameUserLevel = gameUserLevel;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }
}
