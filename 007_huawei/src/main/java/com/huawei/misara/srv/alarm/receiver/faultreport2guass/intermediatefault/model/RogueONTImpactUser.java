/*
 * Per-user record for one affected ONT. It holds the resource UUID, NE IP, location, offline start
 * time, identifier and PON name, three upstream measures, the offline and SFI flags, and the NNI
 * type. RogueONTIndicator reads the offline flag and the three measures to sort users into its
 * BIP, FEC, difference and offline lists.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

import com.huawei.misara.srv.alarm.receiver.faultreport2guass.common.OntNniTypeEnum;

public class RogueONTImpactUser {
    private String resUuid;
    private String neIp;
    private String location;
    private long offlineStartTime;
    private String identifierName;
    private String ponName;

    /**
     * The three measures start at the same fixed negative default as the indicator fields in
     * RogueONTIndicator. An unset measure therefore stays below any BIP or FEC threshold larger
     * than that value.
     */
    private float upBip = -1.8790482E09F;
    private float upFec = -1.8790482E09F;
    private float rssiAndOltRxDiff = -1.8790482E09F;

    /**
     * RogueONTIndicator checks this flag first: an offline user goes straight to its offline list
     * and its measures are never compared.
     */
    private boolean isOffline;
    private boolean isSfi;
    /**
     * Stays null until setOntNniType is called; offlineStartTime likewise stays 0 until set.
     */
    private OntNniTypeEnum ontNniType;

    public String getResUuid() {
        return resUuid;
    }

    public String getNeIp() {
        return neIp;
    }

    public String getLocation() {
        return location;
    }

    public long getOfflineStartTime() {
        return offlineStartTime;
    }

    public String getIdentifierName() {
        return identifierName;
    }

    public String getPonName() {
        return ponName;
    }

    public float getUpBip() {
        return upBip;
    }

    public float getUpFec() {
        return upFec;
    }

    public float getRssiAndOltRxDiff() {
        return rssiAndOltRxDiff;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isSfi() {
        return isSfi;
    }

    public OntNniTypeEnum getOntNniType() {
        return ontNniType;
    }

    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setOfflineStartTime(long offlineStartTime) {
        this.offlineStartTime = offlineStartTime;
    }

    public void setIdentifierName(String identifierName) {
        this.identifierName = identifierName;
    }

    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    public void setUpBip(float upBip) {
        this.upBip = upBip;
    }

    public void setUpFec(float upFec) {
        this.upFec = upFec;
    }

    public void setRssiAndOltRxDiff(float rssiAndOltRxDiff) {
        this.rssiAndOltRxDiff = rssiAndOltRxDiff;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setSfi(boolean sfi) {
        isSfi = sfi;
    }

    public void setOntNniType(OntNniTypeEnum ontNniType) {
        this.ontNniType = ontNniType;
    }
}
