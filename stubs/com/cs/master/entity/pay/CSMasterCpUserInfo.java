// Stand-in for the CSMaster framework's role part of a CP pay request (returned by CSMasterCpPayInfo.getCpUserInfo).
package com.cs.master.entity.pay;

public class CSMasterCpUserInfo {
    private String roleId = "";
    private String roleName = "";
    private String gameLevel = "";
    private String vipLevel = "";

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
}
