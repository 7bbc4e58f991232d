// Stand-in for the CSMaster framework's sign-in answer (com.cs.master.entity.user.CSMasterGotUserInfo).
package com.cs.master.entity.user;

public class CSMasterGotUserInfo {
    private final String userId;
    private final String userName;
    private final String token;
    private final String gameId;
    /** Seconds since the epoch at sign-in. */
    private final long loginTime;

    public CSMasterGotUserInfo(String userId, String userName, String token, String gameId, long loginTime) {
        this.userId = userId;
        this.userName = userName;
        this.token = token;
        this.gameId = gameId;
        this.loginTime = loginTime;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public long getLoginTime() {
        return loginTime;
    }
}
