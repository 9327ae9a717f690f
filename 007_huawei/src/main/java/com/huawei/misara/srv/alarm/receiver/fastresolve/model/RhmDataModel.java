/*
 * Carries one fault record: a uuid, the fault object and fault point ids, an event time and a
 * fault id. Its fields are package-private, so code in this model package can bypass the
 * accessors.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class RhmDataModel {
    String uuid;
    String faultObjectId;
    String faultPointId;
    /**
     * The long and int fields default to 0 when unset, whereas the String ids default to null.
     */
    long eventTime;
    int faultId;

    public String getUuid() {
        return uuid;
    }

    public String getFaultObjectId() {
        return faultObjectId;
    }

    public String getFaultPointId() {
        return faultPointId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getFaultId() {
        return faultId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    public void setFaultPointId(String faultPointId) {
        this.faultPointId = faultPointId;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }
}
