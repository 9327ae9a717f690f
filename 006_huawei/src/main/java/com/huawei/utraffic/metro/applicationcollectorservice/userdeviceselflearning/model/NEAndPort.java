/*
 * Pairs a device UUID with one of its ports, identified by both UUID and name; all three are
 * independent strings with no validation, and each getter returns null until its setter is called.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

public class NEAndPort {

    private String neUuid;

    private String portUuid;

    private String portName;

    public String getNeUuid() {
        return neUuid;
    }

    public String getPortUuid() {
        return portUuid;
    }

    public String getPortName() {
        return portName;
    }

    public void setNeUuid(String neUuid) {
        this.neUuid = neUuid;
    }

    public void setPortUuid(String portUuid) {
        this.portUuid = portUuid;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }
}
