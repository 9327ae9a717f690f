package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 订阅推送的变更
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ChangeRecord {
    @JsonProperty("change-id")
    private String changeId;

    @JsonProperty("change-object-type")
    private String changeObjectType;

    @JsonProperty("change-alarm-location")
    private String changeAlarmLocation;

    @JsonProperty("incident-id-set")
    private String incidentIdSet;

    @JsonProperty("status")
    private String status;

    @JsonProperty("start-time")
    private String startTime;

    @JsonProperty("status-transition-time")
    private String statusTransitionTime;

    @JsonProperty("insertTime")
    private long insertTime;

    /**
     * get changeId
     *
     * @return changeId
     */
    public String getChangeId() {
        return changeId;
    }

    /**
     * set changeId
     *
     * @param changeId changeId
     */
    public void setChangeId(String changeId) {
        this.changeId = changeId;
    }

    /**
     * get changeObjectType
     *
     * @return changeObjectType
     */
    public String getChangeObjectType() {
        return changeObjectType;
    }

    /**
     * set changeObjectType
     *
     * @param changeObjectType changeObjectType
     */
    public void setChangeObjectType(String changeObjectType) {
        this.changeObjectType = changeObjectType;
    }

    /**
     * get changeAlarmLocation
     *
     * @return changeAlarmLocation
     */
    public String getChangeAlarmLocation() {
        return changeAlarmLocation;
    }

    /**
     * set changeAlarmLocation
     *
     * @param changeAlarmLocation changeAlarmLocation
     */
    public void setChangeAlarmLocation(String changeAlarmLocation) {
        this.changeAlarmLocation = changeAlarmLocation;
    }

    /**
     * get incidentIdSet
     *
     * @return incidentIdSet
     */
    public String getIncidentIdSet() {
        return incidentIdSet;
    }

    /**
     * set incidentIdSet
     *
     * @param incidentIdSet incidentIdSet
     */
    public void setIncidentIdSet(String incidentIdSet) {
        this.incidentIdSet = incidentIdSet;
    }

    /**
     * get status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * get startTime
     *
     * @return startTime
     */
    public String getStartTime() {
        return startTime;
    }

    /**
     * set startTime
     *
     * @param startTime startTime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * get statusTransitionTime
     *
     * @return statusTransitionTime
     */
    public String getStatusTransitionTime() {
        return statusTransitionTime;
    }

    /**
     * set statusTransitionTime
     *
     * @param statusTransitionTime statusTransitionTime
     */
    public void setStatusTransitionTime(String statusTransitionTime) {
        this.statusTransitionTime = statusTransitionTime;
    }

    /**
     * get insertTime
     *
     * @return insertTime
     */
    public long getInsertTime() {
        return insertTime;
    }

    /**
     * set insertTime
     *
     * @param insertTime insertTime
     */
    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }
}
