/*
 * Holds one alarm record for the object named by subCsn: a cleared flag, stored as an int, and the
 * occurrence and clear times as longs. All are filled through setters and read back through
 * getters.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class DeviceAlarmData {
    private String subCsn;
    private int cleared;
    private long occurUtc;
    /**
     * This stays 0 until setClearUtc is called, so an uncleared record reads as 0.
     */
    private long clearUtc;

    public void setSubCsn(String subCsn) {
        this.subCsn = subCsn;
    }

    public void setCleared(int cleared) {
        this.cleared = cleared;
    }

    public void setOccurUtc(long occurUtc) {
        this.occurUtc = occurUtc;
    }

    public void setClearUtc(long clearUtc) {
        this.clearUtc = clearUtc;
    }

    public String getSubCsn() {
        return subCsn;
    }

    public int getCleared() {
        return cleared;
    }

    public long getOccurUtc() {
        return occurUtc;
    }

    public long getClearUtc() {
        return clearUtc;
    }
}
