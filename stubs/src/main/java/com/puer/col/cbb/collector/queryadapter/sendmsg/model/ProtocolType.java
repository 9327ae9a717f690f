/* Stand-in for the collector CBB protocol types of a device's communication parameters. */
package com.puer.col.cbb.collector.queryadapter.sendmsg.model;

/**
 * Protocols the collector talks to a device.
 */
public enum ProtocolType {
    SNMPV2C,
    SNMPV3
}
