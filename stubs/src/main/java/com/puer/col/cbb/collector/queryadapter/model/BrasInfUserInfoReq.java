/* Stand-in for the collector CBB query model BrasInfUserInfoReq. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * Query of the BRAS access users online on one interface.
 */
public class BrasInfUserInfoReq {
    private String meID;

    private String interfaceName;

    public String getMeID() {
        return meID;
    }

    public void setMeID(String meID) {
        this.meID = meID;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }
}
