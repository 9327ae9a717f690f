package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障类型分析条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultTypeFilter {
    @JsonProperty("type")
    private int type;

    @JsonProperty("subtype")
    private int subtype;

    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

    /**
     * get type
     *
     * @return type
     */
    public int getType() {
        return type;
    }

    /**
     * set type
     *
     * @param type type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * get subtype
     *
     * @return subtype
     */
    public int getSubtype() {
        return subtype;
    }

    /**
     * set subtype
     *
     * @param subtype subtype
     */
    public void setSubtype(int subtype) {
        this.subtype = subtype;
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
