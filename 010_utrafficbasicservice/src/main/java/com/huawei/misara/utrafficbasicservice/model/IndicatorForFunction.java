/*
 * Carries one indicator entry linked to a solution and a resource specification, mapped to and
 * from JSON by Jackson, with Bean Validation limits on each field. Jackson reads and writes the
 * private fields directly, and the annotated getters keep output under the same keys, so the
 * setters play no part in parsing. Unknown JSON keys are skipped, and the hash code comes from the
 * indicator ID alone.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Size;

/**
 * IndicatorForFunction
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class IndicatorForFunction {
    /**
     * solutionID
     */
    @Min(0)
    @Max(Integer.MAX_VALUE)
    @Valid
    @JsonProperty("solutionID")
    private int solutionID = 0;

    /**
     * resourceSpecificationID
     */
    @Min(0)
    @Max(Integer.MAX_VALUE)
    @Valid
    @JsonProperty("resourceSpecificationID")
    private int resourceSpecificationID = 0;

    /**
     * indicatorID
     */
    @Min(0)
    @Max(Integer.MAX_VALUE)
    @Valid
    @JsonProperty("indicatorID")
    private int indicatorID = 0;

    /**
     * indicatorName
     */
    @Size(min = 0, max = 16384)
    @Valid
    @JsonProperty("indicatorName")
    private String indicatorName = "";

    /**
     * get solutionID
     * 
     * @return solutionID
     */
    @JsonProperty("solutionID")
    public int getSolutionID() {
        return solutionID;
    }

    /**
     * set solutionID
     * 
     * @param solutionID
     *            solutionID
     */
    public void setSolutionID(int solutionID) {
        this.solutionID = solutionID;
    }

    /**
     * get resourceSpecificationID
     * 
     * @return resourceSpecificationID
     */
    @JsonProperty("resourceSpecificationID")
    public int getResourceSpecificationID() {
        return resourceSpecificationID;
    }

    /**
     * set resourceSpecificationID
     * 
     * @param resourceSpecificationID
     *            resourceSpecificationID
     */
    public void setResourceSpecificationID(int resourceSpecificationID) {
        this.resourceSpecificationID = resourceSpecificationID;
    }

    /**
     * get indicatorID
     * 
     * @return indicatorID
     */
    @JsonProperty("indicatorID")
    public int getIndicatorID() {
        return indicatorID;
    }

    /**
     * set indicatorID
     * 
     * @param indicatorID
     *            indicatorID
     */
    public void setIndicatorID(int indicatorID) {
        this.indicatorID = indicatorID;
    }

    /**
     * get indicatorName
     * 
     * @return indicatorName
     */
    @JsonProperty("indicatorName")
    public String getIndicatorName() {
        return indicatorName;
    }

    /**
     * set indicatorName
     * 
     * @param indicatorName
     *            indicatorName
     */
    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    /**
     * hash code
     * 
     * @return hash of indicatorID
     */
    @Override
    public int hashCode() {
        // The result depends on indicatorID alone and works out to 961 + 32 × indicatorID, for
        // example 1025 for an ID of 2, so objects sharing an indicator ID hash alike whatever
        // their other fields hold.
        final int prime = 31;
        int result = 1;
        result = prime * result + this.indicatorID;
        result = prime * result + this.indicatorID;
        return result;
    }
}
