/*
 * Pairs an NE ID with the SNMP request settings for that device; it forms one entry of a request's
 * device list.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import lombok.Data;

@Data
public class SDNDeviceInfo {

    private String neID;

    private MibIndexRequestInfo devInfo;

    public String getNeID() {
        return neID;
    }

    public MibIndexRequestInfo getDevInfo() {
        return devInfo;
    }

    public void setNeID(String neID) {
        this.neID = neID;
    }

    public void setDevInfo(MibIndexRequestInfo devInfo) {
        this.devInfo = devInfo;
    }
}
