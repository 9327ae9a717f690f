/*
 * Query conditions for ONT MIB values: which OLT and PON port, optionally which ONU, and which
 * OIDs to read. Jackson fills the private fields from the request JSON. There are no setters, so
 * the getters expose only what was deserialized.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ONT MIB查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class QueryMibFilter {

    /**
     * OLT UUID
     */
    @JsonProperty("oltUuid")
    private String oltUuid = null;

    /**
     * PON口ifIndex
     */
    @JsonProperty("onuIfIndex")
    private String onuIfIndex = null;

    /**
     * ONU ID, 为空时查询PON口下所有ONT
     */
    @JsonProperty("onuId")
    private String onuId = null;

    /**
     * MIB OID列表
     */
    @JsonProperty("mibValue")
    private List<String> mibValue = null;

    /**
     * get oltUuid
     *
     * @return oltUuid
     */
    @JsonProperty("oltUuid")
    public String getOltUuid() {
        return oltUuid;
    }

    /**
     * get onuIfIndex
     *
     * @return onuIfIndex
     */
    @JsonProperty("onuIfIndex")
    public String getOnuIfIndex() {
        return onuIfIndex;
    }

    /**
     * get onuId
     *
     * @return onuId
     */
    @JsonProperty("onuId")
    public String getOnuId() {
        // Per the field's rule, an empty onuId asks for every ONT under the PON port rather than
        // one. Callers must check it before treating it as a single ID.
        return onuId;
    }

    /**
     * get mibValue
     *
     * @return mibValue
     */
    @JsonProperty("mibValue")
    public List<String> getMibValue() {
        // Returns the list itself rather than a copy, and null when the request had no mibValue
        // key.
        return mibValue;
    }
}
