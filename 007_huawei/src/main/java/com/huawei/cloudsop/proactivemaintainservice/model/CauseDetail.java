package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障根因详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CauseDetail {
    @JsonProperty("uuid")
    private long uuid;

    @JsonProperty("uuidList")
    private List<Long> uuidList = new ArrayList<>();

    @JsonProperty("csn")
    private String csn;

    @JsonProperty("associatedIncidentCsn")
    private String associatedIncidentCsn;

    @JsonProperty("rootCsns")
    private String rootCsns;

    @JsonProperty("causeTypeId")
    private int causeTypeId;

    @JsonProperty("causePoint")
    private String causePoint;

    @JsonProperty("causeLocation")
    private String causeLocation;

    @JsonProperty("description")
    private String description;

    @JsonProperty("descriptionName")
    private String descriptionName;

    @JsonProperty("treatSuggestion")
    private String treatSuggestion;

    @JsonProperty("rootCauseProposes")
    private String rootCauseProposes;

    @JsonProperty("causeFrequency")
    private long causeFrequency;

    @JsonProperty("affectedOnuList")
    private String affectedOnuList;

    @JsonProperty("affectedUserNum")
    private int affectedUserNum;

    /**
     * get uuid
     *
     * @return uuid
     */
    public long getUuid() {
        return uuid;
    }

    /**
     * set uuid
     *
     * @param uuid uuid
     */
    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    /**
     * get uuidList
     *
     * @return uuidList
     */
    public List<Long> getUuidList() {
        return uuidList;
    }

    /**
     * set uuidList
     *
     * @param uuidList uuidList
     */
    public void setUuidList(List<Long> uuidList) {
        this.uuidList = uuidList;
    }

    /**
     * get csn
     *
     * @return csn
     */
    public String getCsn() {
        return csn;
    }

    /**
     * set csn
     *
     * @param csn csn
     */
    public void setCsn(String csn) {
        this.csn = csn;
    }

    /**
     * get associatedIncidentCsn
     *
     * @return associatedIncidentCsn
     */
    public String getAssociatedIncidentCsn() {
        return associatedIncidentCsn;
    }

    /**
     * set associatedIncidentCsn
     *
     * @param associatedIncidentCsn associatedIncidentCsn
     */
    public void setAssociatedIncidentCsn(String associatedIncidentCsn) {
        this.associatedIncidentCsn = associatedIncidentCsn;
    }

    /**
     * get rootCsns
     *
     * @return rootCsns
     */
    public String getRootCsns() {
        return rootCsns;
    }

    /**
     * set rootCsns
     *
     * @param rootCsns rootCsns
     */
    public void setRootCsns(String rootCsns) {
        this.rootCsns = rootCsns;
    }

    /**
     * get causeTypeId
     *
     * @return causeTypeId
     */
    public int getCauseTypeId() {
        return causeTypeId;
    }

    /**
     * set causeTypeId
     *
     * @param causeTypeId causeTypeId
     */
    public void setCauseTypeId(int causeTypeId) {
        this.causeTypeId = causeTypeId;
    }

    /**
     * get causePoint
     *
     * @return causePoint
     */
    public String getCausePoint() {
        return causePoint;
    }

    /**
     * set causePoint
     *
     * @param causePoint causePoint
     */
    public void setCausePoint(String causePoint) {
        this.causePoint = causePoint;
    }

    /**
     * get causeLocation
     *
     * @return causeLocation
     */
    public String getCauseLocation() {
        return causeLocation;
    }

    /**
     * set causeLocation
     *
     * @param causeLocation causeLocation
     */
    public void setCauseLocation(String causeLocation) {
        this.causeLocation = causeLocation;
    }

    /**
     * get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * set description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get descriptionName
     *
     * @return descriptionName
     */
    public String getDescriptionName() {
        return descriptionName;
    }

    /**
     * set descriptionName
     *
     * @param descriptionName descriptionName
     */
    public void setDescriptionName(String descriptionName) {
        this.descriptionName = descriptionName;
    }

    /**
     * get treatSuggestion
     *
     * @return treatSuggestion
     */
    public String getTreatSuggestion() {
        return treatSuggestion;
    }

    /**
     * set treatSuggestion
     *
     * @param treatSuggestion treatSuggestion
     */
    public void setTreatSuggestion(String treatSuggestion) {
        this.treatSuggestion = treatSuggestion;
    }

    /**
     * get rootCauseProposes
     *
     * @return rootCauseProposes
     */
    public String getRootCauseProposes() {
        return rootCauseProposes;
    }

    /**
     * set rootCauseProposes
     *
     * @param rootCauseProposes rootCauseProposes
     */
    public void setRootCauseProposes(String rootCauseProposes) {
        this.rootCauseProposes = rootCauseProposes;
    }

    /**
     * get causeFrequency
     *
     * @return causeFrequency
     */
    public long getCauseFrequency() {
        return causeFrequency;
    }

    /**
     * set causeFrequency
     *
     * @param causeFrequency causeFrequency
     */
    public void setCauseFrequency(long causeFrequency) {
        this.causeFrequency = causeFrequency;
    }

    /**
     * get affectedOnuList
     *
     * @return affectedOnuList
     */
    public String getAffectedOnuList() {
        return affectedOnuList;
    }

    /**
     * set affectedOnuList
     *
     * @param affectedOnuList affectedOnuList
     */
    public void setAffectedOnuList(String affectedOnuList) {
        this.affectedOnuList = affectedOnuList;
    }

    /**
     * get affectedUserNum
     *
     * @return affectedUserNum
     */
    public int getAffectedUserNum() {
        return affectedUserNum;
    }

    /**
     * set affectedUserNum
     *
     * @param affectedUserNum affectedUserNum
     */
    public void setAffectedUserNum(int affectedUserNum) {
        this.affectedUserNum = affectedUserNum;
    }
}
