// Stand-in for the CSMaster framework's role report entity (com.cs.master.entity.user.CSMasterPlatformSubUserInfo).
package com.cs.master.entity.user;

public class CSMasterPlatformSubUserInfo {
    private String roleId = "";
    private String roleName = "";
    private String gameLevel = "";
    private String vipLevel = "";
    private String zoneId = "";
    private String zoneName = "";

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }
}
