/*
 * Holds the string attributes of one terminal device record, each set and read through plain
 * accessors. Equality and hashing look only at devID and formatSource. Two records with the same
 * pair therefore count as equal even when their names, serial numbers or ports differ, and a hash
 * set keeps only one of them.
 */
package com.huawei.misara.srv.alarm.receiver.model;

import java.util.Objects;

public class OntDataInfo {
    private String showName;

    private String password;

    private String aliasNameList;

    private String loid;

    private String sn;

    private String devID;

    private String portName;

    private String formatSource;

    private String devIp;

    private String portUuid;

    private String onuId;

    private String ontActualNniType;

    private String ontLastActualNniType;

    /**
     * Returns false for null and for any object that is not an OntDataInfo. Otherwise it compares
     * devID and formatSource with Objects.equals, so two nulls match. Example: devID A and
     * formatSource X on both sides gives true even when sn differs.
     */
    @Override
    public boolean equals(Object that) {
        if (Objects.nonNull(that)) {
            if (!(that instanceof OntDataInfo)) {
                return false;
            }
            OntDataInfo thatIf = (OntDataInfo) that;
            return Objects.equals(this.getDevID(), thatIf.getDevID())
                && Objects.equals(this.getFormatSource(),thatIf.getFormatSource());
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal records land in the same bucket.
     * Changing devID or formatSource while the object is in a hash set, or is a map key, breaks
     * its lookup.
     */
    @Override
    public int hashCode() {
        return Objects.hash(this.getDevID(), this.getFormatSource());
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setAliasNameList(String aliasNameList) {
        this.aliasNameList = aliasNameList;
    }

    public void setLoid(String loid) {
        this.loid = loid;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setDevID(String devID) {
        this.devID = devID;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public void setFormatSource(String formatSource) {
        this.formatSource = formatSource;
    }

    public void setDevIp(String devIp) {
        this.devIp = devIp;
    }

    public void setPortUuid(String portUuid) {
        this.portUuid = portUuid;
    }

    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    public void setOntActualNniType(String ontActualNniType) {
        this.ontActualNniType = ontActualNniType;
    }

    public void setOntLastActualNniType(String ontLastActualNniType) {
        this.ontLastActualNniType = ontLastActualNniType;
    }

    public String getShowName() {
        return showName;
    }

    public String getPassword() {
        return password;
    }

    public String getAliasNameList() {
        return aliasNameList;
    }

    public String getLoid() {
        return loid;
    }

    public String getSn() {
        return sn;
    }

    public String getDevID() {
        return devID;
    }

    public String getPortName() {
        return portName;
    }

    public String getFormatSource() {
        return formatSource;
    }

    public String getDevIp() {
        return devIp;
    }

    public String getPortUuid() {
        return portUuid;
    }

    public String getOnuId() {
        return onuId;
    }

    public String getOntActualNniType() {
        return ontActualNniType;
    }

    public String getOntLastActualNniType() {
        return ontLastActualNniType;
    }
}
