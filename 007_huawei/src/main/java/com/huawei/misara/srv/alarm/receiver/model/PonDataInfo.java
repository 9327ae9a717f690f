/*
 * Holds one PON port record: display name, port UUID, device ID, network element IP and interface
 * index as strings, plus onuNum as an int, all through plain setters and getters.
 */
package com.huawei.misara.srv.alarm.receiver.model;

public class PonDataInfo {
    private String showName;

    private String ponUuid;

    private String devID;

    private String neIp;

    private String ifIndex;

    /**
     * A primitive int, so it reads 0 until set rather than null.
     */
    private int onuNum;

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPonUuid(String ponUuid) {
        this.ponUuid = ponUuid;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setIfIndex(String ifIndex) {
        this.ifIndex = ifIndex;
    }

    public void setOnuNum(int onuNum) {
        this.onuNum = onuNum;
    }

    public String getShowName() {
        return showName;
    }

    public String getPonUuid() {
        return ponUuid;
    }

    public String getDevID() {
        return devID;
    }

    public String getNeIp() {
        return neIp;
    }

    public String getIfIndex() {
        return ifIndex;
    }

    public int getOnuNum() {
        return onuNum;
    }
}
