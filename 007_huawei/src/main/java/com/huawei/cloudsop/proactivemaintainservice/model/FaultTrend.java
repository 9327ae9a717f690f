/*
 * One point of a fault trend series: a time value and a count, both long. Jackson binds them to
 * JSON through the fields and skips unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障趋势点
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultTrend {
    /**
     * Stored as long. A missing key in the JSON reads as 0, which callers cannot tell apart from a
     * real zero.
     */
    @JsonProperty("actualTime")
    private long actualTime;

    /**
     * Also long, and also 0 when the key is absent.
     */
    @JsonProperty("total")
    private long total;

    /**
     * get actualTime
     *
     * @return actualTime
     */
    public long getActualTime() {
        return actualTime;
    }

    /**
     * set actualTime
     *
     * @param actualTime actualTime
     */
    public void setActualTime(long actualTime) {
        this.actualTime = actualTime;
    }

    /**
     * get total
     *
     * @return total
     */
    public long getTotal() {
        return total;
    }

    /**
     * set total
     *
     * @param total total
     */
    public void setTotal(long total) {
        this.total = total;
    }
}
