/*
 * Ties a user id to a MAC, a user type and OLT and BRAS port strings, with a creation timestamp.
 * It carries no device details and checks nothing, and unset fields read as null.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.util.Date;

public class UserAndMac {
    private String userId;

    private String userMac;

    private String userType;

    private String oltPort;

    private String brasPort;

    private long updateTime;

    /**
     * Sets updateTime to the current epoch milliseconds, so every new instance is stamped;
     * setUpdateTime can later replace it with any value.
     */
    public UserAndMac() {
        this.updateTime = new Date().getTime();
    }

    public String getUserId() {
        return userId;
    }

    public String getUserMac() {
        return userMac;
    }

    public String getUserType() {
        return userType;
    }

    public String getOltPort() {
        return oltPort;
    }

    public String getBrasPort() {
        return brasPort;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setOltPort(String oltPort) {
        this.oltPort = oltPort;
    }

    public void setBrasPort(String brasPort) {
        this.brasPort = brasPort;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
