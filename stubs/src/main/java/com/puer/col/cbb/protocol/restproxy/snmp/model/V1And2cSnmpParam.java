/* Stand-in for the collector CBB SNMP v1/v2c parameters of a device. */
package com.puer.col.cbb.protocol.restproxy.snmp.model;

/**
 * SNMP v1/v2c parameters: the device they reach.
 */
public class V1And2cSnmpParam {
    private final String deviceId;

    public V1And2cSnmpParam(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
