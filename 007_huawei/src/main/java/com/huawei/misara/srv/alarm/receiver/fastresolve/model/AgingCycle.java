/*
 * Pairs a table name with a cycle value.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class AgingCycle {
    private String tblName;
    private long cycle;

    /**
     * Takes an int and widens it into the long field without loss, so a cycle set here always
     * stays within int range.
     */
    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public String getTblName() {
        return tblName;
    }

    public long getCycle() {
        return cycle;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }
}
