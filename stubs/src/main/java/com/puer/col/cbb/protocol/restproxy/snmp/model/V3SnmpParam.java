/* Stand-in for the collector CBB SNMP v3 parameters of a device. */
package com.puer.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMP v3 parameters: the device they reach.
 */
public class V3SnmpParam {
    private final String deviceId;

    public V3SnmpParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
