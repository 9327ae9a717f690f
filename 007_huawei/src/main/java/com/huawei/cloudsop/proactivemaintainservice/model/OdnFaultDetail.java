package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ODN故障详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OdnFaultDetail {
    @JsonProperty("uuid")
    private long uuid;

    @JsonProperty("faultId")
    private int faultId;

    @JsonProperty("faultType")
    private int faultType;

    @JsonProperty("faultLevel")
    private int faultLevel;

    @JsonProperty("faultSource")
    private String faultSource;

    @JsonProperty("faultReason")
    private String faultReason;

    @JsonProperty("faultLocation")
    private String faultLocation;

    @JsonProperty("faultPointDesc")
    private String faultPointDesc;

    @JsonProperty("faultPoint")
    private FaultPosition faultPoint;

    @JsonProperty("extAttr")
    private String extAttr;

    @JsonProperty("eventTime")
    private long eventTime;

    @JsonProperty("clearedTime")
    private long clearedTime;

    @JsonProperty("brokenOnts")
    private List<String> brokenOnts;

    @JsonProperty("causes")
    private List<Cause> causes;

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
     * get faultType
     *
     * @return faultType
     */
    public int getFaultType() {
        return faultType;
    }

    /**
     * set faultType
     *
     * @param faultType faultType
     */
    public void setFaultType(int faultType) {
        this.faultType = faultType;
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
     * get faultSource
     *
     * @return faultSource
     */
    public String getFaultSource() {
        return faultSource;
    }

    /**
     * set faultSource
     *
     * @param faultSource faultSource
     */
    public void setFaultSource(String faultSource) {
        this.faultSource = faultSource;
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
     * get faultLocation
     *
     * @return faultLocation
     */
    public String getFaultLocation() {
        return faultLocation;
    }

    /**
     * set faultLocation
     *
     * @param faultLocation faultLocation
     */
    public void setFaultLocation(String faultLocation) {
        this.faultLocation = faultLocation;
    }

    /**
     * get faultPointDesc
     *
     * @return faultPointDesc
     */
    public String getFaultPointDesc() {
        return faultPointDesc;
    }

    /**
     * set faultPointDesc
     *
     * @param faultPointDesc faultPointDesc
     */
    public void setFaultPointDesc(String faultPointDesc) {
        this.faultPointDesc = faultPointDesc;
    }

    /**
     * get faultPoint
     *
     * @return faultPoint
     */
    public FaultPosition getFaultPoint() {
        return faultPoint;
    }

    /**
     * set faultPoint
     *
     * @param faultPoint faultPoint
     */
    public void setFaultPoint(FaultPosition faultPoint) {
        this.faultPoint = faultPoint;
    }

    /**
     * get extAttr
     *
     * @return extAttr
     */
    public String getExtAttr() {
        return extAttr;
    }

    /**
     * set extAttr
     *
     * @param extAttr extAttr
     */
    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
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
     * get brokenOnts
     *
     * @return brokenOnts
     */
    public List<String> getBrokenOnts() {
        return brokenOnts;
    }

    /**
     * set brokenOnts
     *
     * @param brokenOnts brokenOnts
     */
    public void setBrokenOnts(List<String> brokenOnts) {
        this.brokenOnts = brokenOnts;
    }

    /**
     * get causes
     *
     * @return causes
     */
    public List<Cause> getCauses() {
        return causes;
    }

    /**
     * set causes
     *
     * @param causes causes
     */
    public void setCauses(List<Cause> causes) {
        this.causes = causes;
    }
}
