/*
 * Pairs a fault id with a double rate for JSON exchange, with Jackson binding the fields directly
 * and ignoring unknown keys. The same object type is reused in both directions of the exchange.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障类型占比(查询时为故障数, 返回时为百分比)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultTypeInfo {
    @JsonProperty("faultId")
    private int faultId;

    /**
     * Typed as double, so a whole-number count in a request and a fractional share in a reply both
     * fit in this one field. Absent means 0.0.
     */
    @JsonProperty("rate")
    private double rate;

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
     * get rate
     *
     * @return rate
     */
    public double getRate() {
        return rate;
    }

    /**
     * set rate
     *
     * @param rate rate
     */
    public void setRate(double rate) {
        this.rate = rate;
    }
}
