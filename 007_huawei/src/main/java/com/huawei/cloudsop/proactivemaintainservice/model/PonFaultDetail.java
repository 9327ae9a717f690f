package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PON故障详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PonFaultDetail {
    @JsonProperty("csn")
    private String csn;

    @JsonProperty("oltName")
    private String oltName;

    @JsonProperty("oltIp")
    private String oltIp;

    @JsonProperty("oltId")
    private String oltId;

    @JsonProperty("ponName")
    private String ponName;

    @JsonProperty("onuId")
    private String onuId;

    @JsonProperty("faultPoint")
    private String faultPoint;

    @JsonProperty("faultReason")
    private String faultReason;

    @JsonProperty("faultLevel")
    private int faultLevel;

    @JsonProperty("status")
    private int status;

    @JsonProperty("eventTime")
    private long eventTime;

    @JsonProperty("clearedTime")
    private long clearedTime;

    @JsonProperty("existTime")
    private long existTime;

    @JsonProperty("currentValue")
    private String currentValue;

    @JsonProperty("rootCause")
    private String rootCause;

    @JsonProperty("rootCauseProposes")
    private String rootCauseProposes;

    @JsonProperty("treatSuggestion")
    private String treatSuggestion;

    @JsonProperty("associatedIncidentCsn")
    private String associatedIncidentCsn;

    @JsonProperty("appendInfo")
    private String appendInfo;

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
     * get oltName
     *
     * @return oltName
     */
    public String getOltName() {
        return oltName;
    }

    /**
     * set oltName
     *
     * @param oltName oltName
     */
    public void setOltName(String oltName) {
        this.oltName = oltName;
    }

    /**
     * get oltIp
     *
     * @return oltIp
     */
    public String getOltIp() {
        return oltIp;
    }

    /**
     * set oltIp
     *
     * @param oltIp oltIp
     */
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    /**
     * get oltId
     *
     * @return oltId
     */
    public String getOltId() {
        return oltId;
    }

    /**
     * set oltId
     *
     * @param oltId oltId
     */
    public void setOltId(String oltId) {
        this.oltId = oltId;
    }

    /**
     * get ponName
     *
     * @return ponName
     */
    public String getPonName() {
        return ponName;
    }

    /**
     * set ponName
     *
     * @param ponName ponName
     */
    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    /**
     * get onuId
     *
     * @return onuId
     */
    public String getOnuId() {
        return onuId;
    }

    /**
     * set onuId
     *
     * @param onuId onuId
     */
    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    /**
     * get faultPoint
     *
     * @return faultPoint
     */
    public String getFaultPoint() {
        return faultPoint;
    }

    /**
     * set faultPoint
     *
     * @param faultPoint faultPoint
     */
    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    /**
     * get faultReason
     *
     * @return faultReason
     */
    public String getFaultReason() {
        return faultReason;
    }

    /**
     * set faultReason
     *
     * @param faultReason faultReason
     */
    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    /**
     * get faultLevel
     *
     * @return faultLevel
     */
    public int getFaultLevel() {
        return faultLevel;
    }

    /**
     * set faultLevel
     *
     * @param faultLevel faultLevel
     */
    public void setFaultLevel(int faultLevel) {
        this.faultLevel = faultLevel;
    }

    /**
     * get status
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * get eventTime
     *
     * @return eventTime
     */
    public long getEventTime() {
        return eventTime;
    }

    /**
     * set eventTime
     *
     * @param eventTime eventTime
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * get clearedTime
     *
     * @return clearedTime
     */
    public long getClearedTime() {
        return clearedTime;
    }

    /**
     * set clearedTime
     *
     * @param clearedTime clearedTime
     */
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    /**
     * get existTime
     *
     * @return existTime
     */
    public long getExistTime() {
        return existTime;
    }

    /**
     * set existTime
     *
     * @param existTime existTime
     */
    public void setExistTime(long existTime) {
        this.existTime = existTime;
    }

    /**
     * get currentValue
     *
     * @return currentValue
     */
    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * set currentValue
     *
     * @param currentValue currentValue
     */
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * get rootCause
     *
     * @return rootCause
     */
    public String getRootCause() {
        return rootCause;
    }

    /**
     * set rootCause
     *
     * @param rootCause rootCause
     */
    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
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
     * get appendInfo
     *
     * @return appendInfo
     */
    public String getAppendInfo() {
        return appendInfo;
    }

    /**
     * set appendInfo
     *
     * @param appendInfo appendInfo
     */
    public void setAppendInfo(String appendInfo) {
        this.appendInfo = appendInfo;
    }
}
