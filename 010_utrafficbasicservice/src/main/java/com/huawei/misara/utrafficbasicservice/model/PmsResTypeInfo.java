/*
 * Pairs the pmsResTypeId identifier with its name as a Jackson-mapped JSON object. Parsing writes
 * straight into the private fields, while output goes through the annotated getters under the same
 * keys, and unknown keys are ignored.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * PmsResTypeInfo
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PmsResTypeInfo {
    /**
     * pmsResTypeId
     */
    @Valid
    @JsonProperty("pmsResTypeId")
    private String pmsResTypeId = null;

    /**
     *pmsResTypeName
     */
    @Valid
    @JsonProperty("pmsResTypeName")
    private String pmsResTypeName = null;

    /**
     * get pmsResTypeId
     * 
     * @return pmsResTypeId
     */
    @JsonProperty("pmsResTypeId")
    public String getPmsResTypeId() {
        return pmsResTypeId;
    }

    /**
     * set pmsResTypeId
     * 
     * @param pmsResTypeId
     *            pmsResTypeId
     */
    public void setPmsResTypeId(String pmsResTypeId) {
        this.pmsResTypeId = pmsResTypeId;
    }

    /**
     * get pmsResTypeName
     * 
     * @return pmsResTypeName
     */
    @JsonProperty("pmsResTypeName")
    public String getPmsResTypeName() {
        return pmsResTypeName;
    }

    /**
     * set pmsResTypeName
     * 
     * @param pmsResTypeName
     *            pmsResTypeName
     */
    public void setPmsResTypeName(String pmsResTypeName) {
        // Accepts null and overwrites whatever Jackson parsed, with no check on format or length.
        this.pmsResTypeName = pmsResTypeName;
    }

}
