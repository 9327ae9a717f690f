/*
 * Holds one trend point for a fault: the type, subType and faultId ids, a time, a processing value
 * and an id. The constructor sets all six together, and setters can change them afterwards. It
 * defines no equals or hashCode, so two instances with identical fields are still distinct objects
 * in sets and maps.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

public class FaultTrend {
    private int type;
    private int subType;
    private int faultId;
    private long time;
    private long processing;
    private long id;

    /**
     * Arguments follow field order, three ints then three longs, so passing time, processing and
     * id in the wrong order raises no error.
     */
    public FaultTrend(final int type, final int subType, final int faultId, final long time, final long processing,
                      final long id) {
        this.type = type;
        this.subType = subType;
        this.faultId = faultId;
        this.time = time;
        this.processing = processing;
        this.id = id;
    }

    @Override
    public String toString() {
        return "FaultTrend(type=" + getType() + ", subType=" + getSubType() + ", faultId=" + getFaultId()
            + ", time=" + getTime() + ", processing=" + getProcessing() + ", id=" + getId() + ")";
    }

    public int getType() {
        return type;
    }

    public int getSubType() {
        return subType;
    }

    public int getFaultId() {
        return faultId;
    }

    public long getTime() {
        return time;
    }

    public long getProcessing() {
        return processing;
    }

    public long getId() {
        return id;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public void setSubType(final int subType) {
        this.subType = subType;
    }

    public void setFaultId(final int faultId) {
        this.faultId = faultId;
    }

    public void setTime(final long time) {
        this.time = time;
    }

    public void setProcessing(final long processing) {
        this.processing = processing;
    }

    public void setId(final long id) {
        this.id = id;
    }
}
