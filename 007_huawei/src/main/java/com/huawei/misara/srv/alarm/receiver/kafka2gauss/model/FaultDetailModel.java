/*
 * Carries six independent lists of FaultDetail: unrecovered, update and recovered, plus a parallel
 * record set with the same three names. Each setter stores the list reference it is given and each
 * getter returns that same reference, so a change made through either side shows on the other. A
 * list that was never set reads as null.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import java.util.List;

public class FaultDetailModel {
    private List<FaultDetail> unrecovered;
    private List<FaultDetail> update;
    private List<FaultDetail> recovered;

    /**
     * The record lists are kept apart from the three above; nothing here copies or links one group
     * into the other.
     */
    private List<FaultDetail> recordUnRecovered;
    private List<FaultDetail> recordUpdate;
    private List<FaultDetail> recordRecovered;

    public void setUnrecovered(final List<FaultDetail> unrecovered) {
        this.unrecovered = unrecovered;
    }

    public void setUpdate(final List<FaultDetail> update) {
        this.update = update;
    }

    public void setRecovered(final List<FaultDetail> recovered) {
        this.recovered = recovered;
    }

    public void setRecordUnRecovered(final List<FaultDetail> recordUnRecovered) {
        this.recordUnRecovered = recordUnRecovered;
    }

    public void setRecordUpdate(final List<FaultDetail> recordUpdate) {
        this.recordUpdate = recordUpdate;
    }

    public void setRecordRecovered(final List<FaultDetail> recordRecovered) {
        this.recordRecovered = recordRecovered;
    }

    public List<FaultDetail> getUnrecovered() {
        return unrecovered;
    }

    public List<FaultDetail> getUpdate() {
        return update;
    }

    public List<FaultDetail> getRecovered() {
        return recovered;
    }

    public List<FaultDetail> getRecordUnRecovered() {
        return recordUnRecovered;
    }

    public List<FaultDetail> getRecordUpdate() {
        return recordUpdate;
    }

    public List<FaultDetail> getRecordRecovered() {
        return recordRecovered;
    }
}
