/*
 * Mutable bean carrying an NE IP, a PON port name, an RSSI value and an offline-user percentage,
 * read and written only through plain getters and setters.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

public class RogueONTDetail {

    private String neIp;

    private String ponPort;

    /**
     * The float fields default to 0.0 until set, so an unset detail cannot be told apart from a
     * measured zero.
     */
    private float rssi;

    private float offlineUsersPercentage;

    public String getNeIp() {
        return neIp;
    }

    public String getPonPort() {
        return ponPort;
    }

    public float getRssi() {
        return rssi;
    }

    public float getOfflineUsersPercentage() {
        return offlineUsersPercentage;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setPonPort(String ponPort) {
        this.ponPort = ponPort;
    }

    public void setRssi(float rssi) {
        this.rssi = rssi;
    }

    public void setOfflineUsersPercentage(float offlineUsersPercentage) {
        this.offlineUsersPercentage = offlineUsersPercentage;
    }
}
