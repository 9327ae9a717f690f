/* Stand-in for the collector CBB query model LswInterfaceMacInfoBean. */
package com.puer.col.cbb.collector.queryadapter.model;

/**
 * One MAC address of an LSW interface.
 */
public class LswInterfaceMacInfoBean {
    private String meId;

    private String interfaceName;

    private String macAddress;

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

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }
}
