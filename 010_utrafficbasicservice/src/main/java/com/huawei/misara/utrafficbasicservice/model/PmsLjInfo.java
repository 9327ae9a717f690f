package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;

/**
 * PmsLjInfo
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PmsLjInfo {
    /**
     * ljResId
     */
    @Valid
    @JsonProperty("ljResId")
    private String ljResId = null;

    /**
     * ljResName
     */
    @Valid
    @JsonProperty("ljResName")
    private String ljResName = null;

    /**
     * ljIndId
     */
    @Valid
    @JsonProperty("ljIndId")
    private String ljIndId = null;

    /**
     * ljIndName
     */
    @Valid
    @JsonProperty("ljIndName")
    private String ljIndName = null;

    /**
     * pmsResTypeId
     */
    @Valid
    @JsonProperty("pmsResTypeId")
    private String pmsResTypeId = null;

    /**
     * pmsResTypeName
     */
    @Valid
    @JsonProperty("pmsResTypeName")
    private String pmsResTypeName = null;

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
     * get ljResId
     * 
     * @return ljResId
     */
    @JsonProperty("ljResId")
    public String getLjResId() {
        return ljResId;
    }

    /**
     * set ljResId
     * 
     * @param ljResId
     *            ljResId
     */
    public void setLjResId(String ljResId) {
        this.ljResId = ljResId;
    }

    /**
     * get ljResName
     * 
     * @return ljResName
     */
    @JsonProperty("ljResName")
    public String getLjResName() {
        return ljResName;
    }

    /**
     * set ljResName
     * 
     * @param ljResName
     *            ljResName
     */
    public void setLjResName(String ljResName) {
        this.ljResName = ljResName;
    }

    /**
     * get ljIndId
     * 
     * @return ljIndId
     */
    @JsonProperty("ljIndId")
    public String getLjIndId() {
        return ljIndId;
    }

    /**
     * set ljIndId
     * 
     * @param ljIndId
     *            ljIndId
     */
    public void setLjIndId(String ljIndId) {
        this.ljIndId = ljIndId;
    }

    /**
     * get ljIndName
     * 
     * @return ljIndName
     */
    @JsonProperty("ljIndName")
    public String getLjIndName() {
        return ljIndName;
    }

    /**
     * set ljIndName
     * 
     * @param ljIndName
     *            ljIndName
     */
    public void setLjIndName(String ljIndName) {
        this.ljIndName = ljIndName;
    }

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
        this.pmsResTypeName = pmsResTypeName;
    }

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
