/*
 * Forms a grouping key from type, subType, faultId and a timestamp rounded down to a five-minute
 * boundary. Faults with the same three ids that fall in the same five-minute slot compare equal
 * and share a hash code.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import java.util.Objects;

public class FaultGroupFields {

    /**
     * Five minutes in milliseconds: 300,000.
     */
    private static final long FIVE_MIN = 5 * 60 * 1000L;
    private int type;
    private int subType;
    private int faultId;
    private long timeStamp;

    public FaultGroupFields(final int type, final int subType, final int faultId, final long timeStamp) {
        this.type = type;
        this.subType = subType;
        this.faultId = faultId;
        // Rounds to the slot start: 1,000,000 minus (1,000,000 % 300,000 = 100,000) gives 900,000.
        // Java's remainder keeps the sign of the dividend, so a negative input such as -1 becomes
        // 0.
        this.timeStamp = timeStamp - (timeStamp % FIVE_MIN);
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof FaultGroupFields)) {
            return false;
        }

        final FaultGroupFields that = (FaultGroupFields) o;
        return type == that.type && subType == that.subType && faultId == that.faultId
            && timeStamp == that.timeStamp;
    }

    /**
     * Hashes the same four fields that equals compares, so changing any of them while the object
     * sits in a hash-based collection makes it unfindable there.
     */
    @Override
    public int hashCode() {
        return Objects.hash(type, subType, faultId, timeStamp);
    }

    @Override
    public String toString() {
        return "FaultGroupFields(type=" + getType() + ", subType=" + getSubType()
            + ", faultId=" + getFaultId() + ", timeStamp=" + getTimeStamp() + ")";
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(final int subType) {
        this.subType = subType;
    }

    public int getFaultId() {
        return faultId;
    }

    public void setFaultId(final int faultId) {
        this.faultId = faultId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Stores the value as given, without the rounding the constructor applies.
     */
    public void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
