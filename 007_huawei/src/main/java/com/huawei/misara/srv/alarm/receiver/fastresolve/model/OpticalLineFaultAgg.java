/*
 * Holds the aggregated counters for one time slot, identified by timeId. These are a total user
 * count; the strongOpt, weakOpt and ontError user counts; corrected and uncorrected FEC counts;
 * and BIP counts, the last three each split into upstream and downstream. Every counter is a long
 * that defaults to 0, so a field that is never set reads the same as a counted zero.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

/**
 * 原因聚合结果实体
 *
 */
public class OpticalLineFaultAgg {
    /**
     * Identifies the aggregation period and is the first value printed by toString.
     */
    private long timeId;
    private long totalUserNumber;
    private long strongOptUserNumbet;
    private long weakOptUserNumber;
    private long ontErrorUserNumber;
    /**
     * The four FEC fields keep corrected and uncorrected counts apart in each direction; none is
     * derived from another here.
     */
    private long correctedUpStreamFecNum;
    private long correctedDownStreamFecNum;
    private long unCorrectedUpStreamFecNum;
    private long unCorrectedDownStreamFecNum;
    /**
     * BIP counts per direction, stored as given and read back unchanged.
     */
    private long upStreamBipNum;
    private long downStreamBipNum;


    /**
     * Prints only timeId, the total and the strongOpt, weakOpt and ontError user counts. The six
     * FEC and BIP counters never appear, so log lines built from this won't show them. The text is
     * labelled FaultCause rather than with the class name.
     */
    @Override
    public String toString() {
        return "FaultCause{" +
                "timeId=" + timeId + ", " +
                "totalUserNumber=" + totalUserNumber + ", " +
                "strongOptUserNumbet='" + strongOptUserNumbet + ", " +
                "weakOptUserNumber='" + weakOptUserNumber + ", " +
                "ontErrorUserNumber='" + ontErrorUserNumber +
                '}';
    }

    public long getTimeId() {
        return timeId;
    }

    public long getTotalUserNumber() {
        return totalUserNumber;
    }

    public long getStrongOptUserNumbet() {
        return strongOptUserNumbet;
    }

    public long getWeakOptUserNumber() {
        return weakOptUserNumber;
    }

    public long getOntErrorUserNumber() {
        return ontErrorUserNumber;
    }

    public long getCorrectedUpStreamFecNum() {
        return correctedUpStreamFecNum;
    }

    public long getCorrectedDownStreamFecNum() {
        return correctedDownStreamFecNum;
    }

    public long getUnCorrectedUpStreamFecNum() {
        return unCorrectedUpStreamFecNum;
    }

    public long getUnCorrectedDownStreamFecNum() {
        return unCorrectedDownStreamFecNum;
    }

    public long getUpStreamBipNum() {
        return upStreamBipNum;
    }

    public long getDownStreamBipNum() {
        return downStreamBipNum;
    }

    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    public void setTotalUserNumber(long totalUserNumber) {
        this.totalUserNumber = totalUserNumber;
    }

    public void setStrongOptUserNumbet(long strongOptUserNumbet) {
        this.strongOptUserNumbet = strongOptUserNumbet;
    }

    public void setWeakOptUserNumber(long weakOptUserNumber) {
        this.weakOptUserNumber = weakOptUserNumber;
    }

    public void setOntErrorUserNumber(long ontErrorUserNumber) {
        this.ontErrorUserNumber = ontErrorUserNumber;
    }

    public void setCorrectedUpStreamFecNum(long correctedUpStreamFecNum) {
        this.correctedUpStreamFecNum = correctedUpStreamFecNum;
    }

    public void setCorrectedDownStreamFecNum(long correctedDownStreamFecNum) {
        this.correctedDownStreamFecNum = correctedDownStreamFecNum;
    }

    public void setUnCorrectedUpStreamFecNum(long unCorrectedUpStreamFecNum) {
        this.unCorrectedUpStreamFecNum = unCorrectedUpStreamFecNum;
    }

    public void setUnCorrectedDownStreamFecNum(long unCorrectedDownStreamFecNum) {
        this.unCorrectedDownStreamFecNum = unCorrectedDownStreamFecNum;
    }

    public void setUpStreamBipNum(long upStreamBipNum) {
        this.upStreamBipNum = upStreamBipNum;
    }

    public void setDownStreamBipNum(long downStreamBipNum) {
        this.downStreamBipNum = downStreamBipNum;
    }
}
