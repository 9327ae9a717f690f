/*
 * Extends the user and device relation with a set of BRAS ids and with its own oltPort and
 * brasPort fields.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.userdeviceselflearning.model;

import java.util.Set;

public class OntSelfLeaningFromOltInfo extends UserAndDeviceInfoRelation {
    private Set<String> brasIdList;

    private String oltPort;

    private String brasPort;

    public void setBrasIdList(Set<String> brasIdList) {
        this.brasIdList = brasIdList;
    }

    /**
     * Writes to this class's private field, so the parent's oltPort stays unset and only these
     * overridden getters return the value.
     */
    @Override
    public void setOltPort(String oltPort) {
        this.oltPort = oltPort;
    }

    @Override
    public void setBrasPort(String brasPort) {
        this.brasPort = brasPort;
    }

    public Set<String> getBrasIdList() {
        return brasIdList;
    }

    @Override
    public String getOltPort() {
        return oltPort;
    }

    @Override
    public String getBrasPort() {
        return brasPort;
    }
}
