/* Stand-in for the collector CBB query model OltInterfaceMacInfoBean. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * One MAC address learned behind an ONT of an OLT.
 */
public class OltInterfaceMacInfoBean {
    private String meId;

    private String interfaceName;

    private String ontId;

    private String macAddress;

    private String type;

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

    public String getOntId() {
        return ontId;
    }

    public void setOntId(String ontId) {
        this.ontId = ontId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
