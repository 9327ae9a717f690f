/*
 * Holds one manually cleared fault as a JSON-mapped bean of three fields. Jackson reads and writes
 * it through the fields themselves rather than the getters and setters, and it ignores unknown
 * keys in incoming JSON, so extra fields from the sender never fail deserialization.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 手工恢复的故障
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultInfo {
    /**
     * Primitive int, so a missing faultId reads as 0 and cannot be told apart from an explicit 0.
     */
    @JsonProperty("faultId")
    private int faultId;

    /**
     * Both string identifiers stay null when absent from the JSON, so callers must check them
     * before use.
     */
    @JsonProperty("faultObjectId")
    private String faultObjectId;

    @JsonProperty("faultPointId")
    private String faultPointId;

    /**
     * get faultId
     *
     * @return faultId
     */
    public int getFaultId() {
        return faultId;
    }

    /**
     * set faultId
     *
     * @param faultId faultId
     */
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    /**
     * get faultObjectId
     *
     * @return faultObjectId
     */
    public String getFaultObjectId() {
        return faultObjectId;
    }

    /**
     * set faultObjectId
     *
     * @param faultObjectId faultObjectId
     */
    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
    }

    /**
     * get faultPointId
     *
     * @return faultPointId
     */
    public String getFaultPointId() {
        return faultPointId;
    }

    /**
     * set faultPointId
     *
     * @param faultPointId faultPointId
     */
    public void setFaultPointId(String faultPointId) {
        this.faultPointId = faultPointId;
    }
}
