/*
 * Stand-in for the SQM network element: id, management address and SNMP parameters (JSON bean of the SQM
 * inventory reply).
 */
package com.huawei.sqm.network.inventory;

import com.huawei.sqm.common.IPAddress;

/**
 * A network element of the SQM inventory.
 */
public class NetworkElement {
    private String uuid;

    private IPAddress systemIp;

    private SnmpProtocolPara snmpProtocolPara;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public IPAddress getSystemIp() {
        return systemIp;
    }

    public void setSystemIp(IPAddress systemIp) {
        this.systemIp = systemIp;
    }

    public SnmpProtocolPara getSnmpProtocolPara() {
        return snmpProtocolPara;
    }

    public void setSnmpProtocolPara(SnmpProtocolPara snmpProtocolPara) {
        this.snmpProtocolPara = snmpProtocolPara;
    }
}
