/* Stand-in for the collector CBB SNMP get-next channel base class: holds the SNMP session of its subclasses. */
package com.puer.col.cbb.collector.queryadapter.proxy.snmp;

import com.puer.col.cbb.protocol.restproxy.snmp.RestSnmpProxy;

/**
 * Base of the SNMP walk channels.
 */
public class SnmpNextChannle {
    /** the SNMP session, opened by whoever sets up the channel */
    protected RestSnmpProxy snmpProxy;
}
