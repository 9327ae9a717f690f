/*
 * Query filter for an ONU's optical power, identified by OLT UUID, PON port ifIndex and ONU ID.
 * Jackson fills the private fields from JSON. Each getter is mapped to the same key as its field
 * and lets Java callers read the value.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONU光功率查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OnuPowerFilter {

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
     * ONU ID
     */
    @JsonProperty("onuId")
    private String onuId = null;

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
        // onuId is held as a string here, unlike the int onuId in OntInfo, so callers that compare
        // or convert it must parse it themselves.
        return onuId;
    }
}
