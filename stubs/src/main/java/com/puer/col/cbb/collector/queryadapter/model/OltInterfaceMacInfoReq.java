/* Stand-in for the collector CBB query model OltInterfaceMacInfoReq. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * Query of the MAC addresses an OLT learned on one PON interface.
 */
public class OltInterfaceMacInfoReq {
    private String meId;

    private String interfaceName;

    public String getMeId() {
        return meId;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}
