package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障根因查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultCauseFilter {
    @JsonProperty("faultId")
    private int faultId;

    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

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
     * get startTime
     *
     * @return startTime
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * set startTime
     *
     * @param startTime startTime
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * get endTime
     *
     * @return endTime
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * set endTime
     *
     * @param endTime endTime
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
