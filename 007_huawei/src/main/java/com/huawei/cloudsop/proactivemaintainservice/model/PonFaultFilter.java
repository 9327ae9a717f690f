package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PON故障查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PonFaultFilter {
    @JsonProperty("startTime")
    private long startTime;

    @JsonProperty("endTime")
    private long endTime;

    @JsonProperty("orderBy")
    private String orderBy;

    @JsonProperty("offset")
    private int offset;

    @JsonProperty("limit")
    private int limit;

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

    /**
     * get orderBy
     *
     * @return orderBy
     */
    public String getOrderBy() {
        return orderBy;
    }

    /**
     * set orderBy
     *
     * @param orderBy orderBy
     */
    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    /**
     * get offset
     *
     * @return offset
     */
    public int getOffset() {
        return offset;
    }

    /**
     * set offset
     *
     * @param offset offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * get limit
     *
     * @return limit
     */
    public int getLimit() {
        return limit;
    }

    /**
     * set limit
     *
     * @param limit limit
     */
    public void setLimit(int limit) {
        this.limit = limit;
    }
}
