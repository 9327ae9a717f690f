/*
 * Holds the attributes of one route: the AS number, a list of community values, the last update
 * time, and the time this object was created.
 */
package com.huawei.misara.bgp.ribout.model;

import java.util.ArrayList;
import java.util.List;

/**
 *   Ribout路由属性原始数据模型
 */
public class RiboutAttibuteModel {

    private long asNumber;  // BGP AS号

    private List<Long> comms = new ArrayList<>();  // AS Communities,用于传递BGP属性

    private long lastTimerstamp;//最后更新时间 unix时间，毫秒为单位

    /**
     * Set once to the current time in milliseconds when the object is built, and no setter exists,
     * so it always records the creation time.
     */
    private long nceTime = System.currentTimeMillis();

    /**
     * Appends to whatever list is current, keeping duplicates and arrival order; after setComms it
     * adds to the list that was passed in.
     */
    public void addComm(Long comm) {

        comms.add(comm);
    }

    public long getAsNumber() {
        return asNumber;
    }

    public List<Long> getComms() {
        return comms;
    }

    public long getLastTimerstamp() {
        return lastTimerstamp;
    }

    public long getNceTime() {
        return nceTime;
    }

    public void setAsNumber(long asNumber) {
        this.asNumber = asNumber;
    }

    public void setComms(List<Long> comms) {
        this.comms = comms;
    }

    public void setLastTimerstamp(long lastTimerstamp) {
        this.lastTimerstamp = lastTimerstamp;
    }
}
