/*
 * Bundles one SNMPConfig with a list of IP string lists and a list of UUID strings for JSON
 * exchange. Jackson binds the fields directly and ignores unknown keys.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)

/**
 * An SNMP configuration together with IP arrays and UUIDs.
 */
public class SNMPList {
    @JsonProperty("snmpConfig")
    @Valid
    private SNMPConfig snmpConfig = null;
    /**
     * Each element is itself a list of strings. Both lists start empty, so an absent key yields an
     * empty list, but the setters accept null.
     */
    @JsonProperty("ipArray")
    @Valid
    private List<List<String>> ipArray = new ArrayList<List<String>>();
    @JsonProperty("uuidList")
    @Valid
    private List<String> uuidList = new ArrayList<String>();

    @JsonProperty("snmpConfig")
    public SNMPConfig getSnmpConfig() {
        return snmpConfig;
    }

    public void setSnmpConfig(SNMPConfig snmpConfig) {
        this.snmpConfig = snmpConfig;
    }

    @JsonProperty("ipArray")
    public List<List<String>> getIpArray() {
        return ipArray;
    }

    public void setIpArray(List<List<String>> ipArray) {
        this.ipArray = ipArray;
    }

    @JsonProperty("uuidList")
    public List<String> getUuidList() {
        return uuidList;
    }

    public void setUuidList(List<String> uuidList) {
        this.uuidList = uuidList;
    }
}
