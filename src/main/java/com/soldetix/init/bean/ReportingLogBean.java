/*
 * Collects one player report as mutable fields and turns it into URL query parameters through
 * toString, its only behaviour beyond getters and setters. Text fields start as empty strings and
 * numeric fields as zero. A report built without calling any setter therefore still yields every
 * parameter, each with an empty or zero value.
 */
package com.soldetix.init.bean;

import android.net.Uri;

public class ReportingLogBean {
    /**
     * Has no initializer, so it is 0 until setType is called; toString emits it as the first
     * parameter.
     */
    private int type;
    private String playerId = "";
    private String playerName = "";
    /**
     * Emitted as a raw number without encoding, like the other numeric fields.
     */
    private long playerTime = 0;
    private String level = "";
    private String vipLevel = "";
    private String serverId = "";
    private String serverName = "";
    private int power = 0;
    /**
     * firstAmount and totalAmount default to 0 and go into the query unencoded because they are
     * ints.
     */
    private int firstAmount;
    private int totalAmount;

    public int getFirstAmount() {
        return firstAmount;
    }

    public String getLevel() {
        return level;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public long getPlayerTime() {
        return playerTime;
    }

    public int getPower() {
        return power;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public int getType() {
        return type;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setFirstAmount(int firstAmount) {
        this.firstAmount = firstAmount;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setPlayerTime(long playerTime) {
        this.playerTime = playerTime;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Builds a query fragment that starts with '&', so it must be appended after existing
     * parameters. Text values are URL-encoded: type 2 and playerId "7" give
     * "&type=2&playerId=7&playerName=...".
     */
    @Override
    public String toString() {
        // Only the six text fields pass through Uri.encode, which escapes characters such as
        // spaces and '&', so a player or server name cannot split the parameter list; numbers are
        // appended directly.
        return "&type=" + type +
                "&playerId=" + Uri.encode(playerId) +
                "&playerName=" + Uri.encode(playerName) +
                "&playerTime=" + playerTime +
                "&level=" + Uri.encode(level) +
                "&vipLevel=" + Uri.encode(vipLevel) +
                "&serverId=" + Uri.encode(serverId) +
                "&serverName=" + Uri.encode(serverName) +
                "&power=" + power +
                "&firstAmount=" + firstAmount +
                "&totalAmount=" + totalAmount;
    }
}
