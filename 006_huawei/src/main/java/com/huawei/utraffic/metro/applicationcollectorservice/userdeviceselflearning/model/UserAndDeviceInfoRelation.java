/*
 * Links one user, given by id, MAC, type and LO id, to the device and port it is reached through:
 * device UUID, name and IP, access port and type, ONT id, and OLT and BRAS ports. It is a flat
 * holder of strings with a creation timestamp; nothing is validated or computed, and a field that
 * was never set returns null. A subclass replaces the OLT and BRAS port accessors with its own
 * storage.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.util.Date;

public class UserAndDeviceInfoRelation {
    private String userId;

    private String userMac;

    private String neUuid;

    private String neName;

    private String neIp;

    private String accessPort;

    private String ontId;

    private String loId;

    private String accessType;

    private String userType;

    /**
     * Epoch milliseconds taken in the constructor; setUpdateTime may replace it with any long,
     * with no check that the value is positive or not earlier than creation.
     */
    private long updateTime;

    /**
     * Used only on plain instances; in OntSelfLeaningFromOltInfo the overridden accessors bypass
     * this field and brasPort below.
     */
    private String oltPort;

    private String brasPort;

    public UserAndDeviceInfoRelation() {
        this.updateTime = new Date().getTime();
    }

    public String getUserId() {
        return userId;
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

    public String getOntId() {
        return ontId;
    }

    public String getLoId() {
        return loId;
    }

    public String getAccessType() {
        return accessType;
    }

    public String getUserType() {
        return userType;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getOltPort() {
        return oltPort;
    }

    public String getBrasPort() {
        return brasPort;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public void setLoId(String loId) {
        this.loId = loId;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setOltPort(String oltPort) {
        this.oltPort = oltPort;
    }

    public void setBrasPort(String brasPort) {
        this.brasPort = brasPort;
    }
}
