/*
 * Carries the inputs of a fault query: a network element IP, a PON name, an event time and a fault
 * id. Each is set and read through plain accessors, and none is checked.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

/**
 * 故障原因查询参数实体
 *
 */
public class FaultQueryModel {
    private String neIp;
    private String ponName;
    /**
     * A primitive long, so an unset event time reads as 0 rather than null.
     */
    private long eventTime;
    private int faultId;

    public String getNeIp() {
        return neIp;
    }

    public String getPonName() {
        return ponName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public int getFaultId() {
        return faultId;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }
}
