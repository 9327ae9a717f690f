/*
 * Describes a suppression rule linking a root fault id to a derived fault id, each tagged with an
 * object kind (OLT, PON, ONT or CABLE), plus an on/off switch and two update times. The two enums
 * have the same constants but are separate types, so a root type can't be assigned where a derived
 * type is expected.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class FaultSuppressedRule {
    private int rootFault;
    private int derivedFault;
    private RootFaultTypeEnum rootFaultType;
    private DerivedFaultTypeEnum derivedFaultType;
    /**
     * A boxed Boolean, so it is null until set; unboxing the result of getIsOn in a condition
     * would then throw NullPointerException.
     */
    private Boolean isOn;
    private long updateTime;
    private long lastUpdateTime;

    public int getRootFault() {
        return rootFault;
    }

    public int getDerivedFault() {
        return derivedFault;
    }

    public RootFaultTypeEnum getRootFaultType() {
        return rootFaultType;
    }

    public DerivedFaultTypeEnum getDerivedFaultType() {
        return derivedFaultType;
    }

    public Boolean getIsOn() {
        return isOn;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setRootFault(int rootFault) {
        this.rootFault = rootFault;
    }

    public void setDerivedFault(int derivedFault) {
        this.derivedFault = derivedFault;
    }

    public void setRootFaultType(RootFaultTypeEnum rootFaultType) {
        this.rootFaultType = rootFaultType;
    }

    public void setDerivedFaultType(DerivedFaultTypeEnum derivedFaultType) {
        this.derivedFaultType = derivedFaultType;
    }

    public void setIsOn(Boolean on) {
        isOn = on;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public enum RootFaultTypeEnum {
        OLT,
        PON,
        ONT,
        CABLE
    }

    /**
     * Its constant names match RootFaultTypeEnum, so converting between the two needs
     * valueOf(name()), which succeeds for all four constants.
     */
    public enum DerivedFaultTypeEnum {
        OLT,
        PON,
        ONT,
        CABLE
    }
}
