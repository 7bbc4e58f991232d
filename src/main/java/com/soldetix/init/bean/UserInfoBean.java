package com.soldetix.init.bean;

/**
 * Holds one user's account values, read and written only through getters and setters with no logic
 * between them. status alone starts at -1, so a holder that was never filled can be told apart
 * from one whose status was set to 0. The other ints start at 0, and uname and token start at
 * null.
 */
public class UserInfoBean {
    private int uid;
    private String uname;
    private int gid;
    private int status = -1;
    private int fcm;
    private int failTime;
    private int regTime;
    private int time;
    /**
     * Stays null until setToken is called, unlike the empty-string defaults in the other holders.
     */
    private String token;

    public int getFailTime() {
        return failTime;
    }

    public int getFcm() {
        return fcm;
    }

    public int getGid() {
        return gid;
    }

    public int getRegTime() {
        return regTime;
    }

    public int getStatus() {
        return status;
    }

    public int getTime() {
        return time;
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public void setFailTime(int failTime) {
        this.failTime = failTime;
    }

    public void setFcm(int fcm) {
        this.fcm = fcm;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public void setRegTime(int regTime) {
        this.regTime = regTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

}
