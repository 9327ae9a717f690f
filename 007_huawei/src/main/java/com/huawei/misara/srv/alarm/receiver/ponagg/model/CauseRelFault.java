/*
 * Links a PON fault to its root cause through the cause CSN, fault UUID, cause type, fault ID, a
 * description, an event time and an aging status. Equality and hashing use only the first five of
 * these, so records that differ only in event time or aging status count as duplicates in sets and
 * maps.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.model;

import java.util.Objects;

/**
 * 故障根因关系模型类
 *
 */
public class CauseRelFault {
    /**
     * pon csn
     */
    private String causeCsn;

    /**
     * pon故障uuid
     */
    private long faultUuid;

    /**
     * 根因id
     */
    private int causeTypeId;

    /**
     * 故障id
     */
    private int faultId;

    /**
     * 根因描述信息
     */
    private String causeDescription;

    /**
     * 事件时间
     */
    private long causeEventTime;

    /**
     * 故障老化状态
     */
    private int faultAgeStatus;

    /**
     * The identity check returns early for self-comparison, and instanceof rejects null while
     * still accepting subclasses.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CauseRelFault)) {
            return false;
        }

        CauseRelFault that = (CauseRelFault) obj;
        // This instance must have a non-null causeCsn, because equals() is called on it; a null
        // CSN on the other side just gives false. The description is compared null-safely.
        return this.getCauseCsn().equals(that.getCauseCsn())
                && this.getCauseTypeId() == that.getCauseTypeId()
                && this.getFaultUuid() == that.getFaultUuid()
                && this.getFaultId() == that.getFaultId()
                && Objects.equals(this.getCauseDescription(), that.getCauseDescription());
    }

    @Override
    public int hashCode()
    {
        // Hashes the same five fields that equals compares, so equal objects get equal hash codes;
        // if one field list changes, the other must change too.
        return Objects.hash(this.getCauseCsn(),
                this.getCauseTypeId(),
                this.getFaultUuid(),
                this.getFaultId(),
                this.getCauseDescription());
    }

    @Override
    public String toString()
    {
        // The output uses the labels FaultCause and causeUuid for this class and its causeCsn
        // field. Unlike equals, it also prints the event time and aging status.
        return "FaultCause{" +
                "causeUuid=='" + causeCsn + '\'' +
                ", causeTypeId=" + causeTypeId +
                ", faultUuid=" + faultUuid +
                ", faultId=" + faultId +
                ", causeDescription='" + causeDescription + '\'' +
                ", causeEventTime=" + causeEventTime +
                ", faultAgeStatus=" + faultAgeStatus +
                '}';
    }

    public String getCauseCsn() {
        return causeCsn;
    }

    public long getFaultUuid() {
        return faultUuid;
    }

    public int getCauseTypeId() {
        return causeTypeId;
    }

    public int getFaultId() {
        return faultId;
    }

    public String getCauseDescription() {
        return causeDescription;
    }

    public long getCauseEventTime() {
        return causeEventTime;
    }

    public int getFaultAgeStatus() {
        return faultAgeStatus;
    }

    public void setCauseCsn(String causeCsn) {
        this.causeCsn = causeCsn;
    }

    public void setFaultUuid(long faultUuid) {
        this.faultUuid = faultUuid;
    }

    public void setCauseTypeId(int causeTypeId) {
        this.causeTypeId = causeTypeId;
    }

    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    public void setCauseDescription(String causeDescription) {
        this.causeDescription = causeDescription;
    }

    public void setCauseEventTime(long causeEventTime) {
        this.causeEventTime = causeEventTime;
    }

    public void setFaultAgeStatus(int faultAgeStatus) {
        this.faultAgeStatus = faultAgeStatus;
    }
}
