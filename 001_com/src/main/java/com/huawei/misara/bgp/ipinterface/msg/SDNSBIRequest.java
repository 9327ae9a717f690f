/*
 * Carries the devices to query as a list of device entries.
 */
package com.huawei.misara.bgp.ipinterface.msg;

import java.util.List;

import lombok.Data;

@Data
public class SDNSBIRequest {

    /**
     * Not initialized, so getDevList returns null until setDevList is called.
     */
    private List<SDNDeviceInfo> devList;

    public List<SDNDeviceInfo> getDevList() {
        return devList;
    }

    public void setDevList(List<SDNDeviceInfo> devList) {
        this.devList = devList;
    }
}
