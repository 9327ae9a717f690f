/*
 * Describes where a user MAC is attached: the device (UUID, name, IP), the access port and type,
 * and the ONT id, OLT port and BRAS port strings, plus a timestamp. All fields are plain strings
 * set one by one through setters, and nothing is checked or derived except the creation time.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.util.Date;

public class MacAndAccessInfo {
    private String userMac;

    private String neUuid;

    private String neName;

    private String neIp;

    private String accessPort;

    private String accessType;

    private String ontId;

    private String oltPort;

    private String brasPort;

    /**
     * Milliseconds since the epoch; it starts at the moment of construction and changes only
     * through setUpdateTime.
     */
    private long updateTime;

    /**
     * Stamps the current time, so an instance built at 1,000,000 ms reports 1000000 until
     * setUpdateTime overwrites it.
     */
    public MacAndAccessInfo() {
        this.updateTime = new Date().getTime();
    }

    public String getUserMac() {
        return userMac;
    }

    public String getNeUuid() {
        return neUuid;
    }

    public String getNeName() {
        return neName;
    }

    public String getNeIp() {
        return neIp;
    }

    public String getAccessPort() {
        return accessPort;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getOntId() {
        return ontId;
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

    public void setUserMac(String userMac) {
        this.userMac = userMac;
    }

    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setAccessPort(String accessPort) {
        this.accessPort = accessPort;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setOntId(String ontId) {
        this.ontId = ontId;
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
