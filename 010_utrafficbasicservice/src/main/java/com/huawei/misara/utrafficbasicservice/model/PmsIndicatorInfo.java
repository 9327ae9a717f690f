/*
 * Carries the pmsIndId identifier and its name as a Jackson-mapped JSON object. Jackson fills the
 * private fields directly and writes them through the annotated getters under the same keys,
 * ignoring unknown keys on input.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * PmsIndicatorInfo
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PmsIndicatorInfo {
    /**
     * pmsIndId
     */
    @Valid
    @JsonProperty("pmsIndId")
    private String pmsIndId = null;

    /**
     * pmsIndName
     */
    @Valid
    @JsonProperty("pmsIndName")
    private String pmsIndName = null;

    /**
     * get pmsIndId
     * 
     * @return pmsIndId
     */
    @JsonProperty("pmsIndId")
    public String getPmsIndId() {
        return pmsIndId;
    }

    /**
     * set pmsIndId
     * 
     * @param pmsIndId
     *            pmsIndId
     */
    public void setPmsIndId(String pmsIndId) {
        this.pmsIndId = pmsIndId;
    }

    /**
     * get pmsIndName
     * 
     * @return pmsIndName
     */
    @JsonProperty("pmsIndName")
    public String getPmsIndName() {
        return pmsIndName;
    }

    /**
     * set pmsIndName
     * 
     * @param pmsIndName
     *            pmsIndName
     */
    public void setPmsIndName(String pmsIndName) {
        this.pmsIndName = pmsIndName;
    }
}
