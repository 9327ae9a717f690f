/*
 * Holds one point of a bandwidth usage series for JSON exchange: a time id, an average bandwidth
 * value and two port counts. Jackson reads and writes the private fields directly, because field
 * detection is set to any visibility and getter and setter detection is turned off. The getters
 * and setters below therefore serve Java callers only and play no part in the mapping. Input keys
 * that match no field are skipped instead of failing the parse.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 带宽利用率趋势点: OLT上行平均带宽及超过/低于门限的端口数
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class BandWithUsageInfo {
    /**
     * A missing "timeId" key leaves this at 0, so a zero read back cannot be told apart from an
     * absent value.
     */
    @JsonProperty("timeId")
    private long timeId;

    /**
     * The JSON key keeps this exact spelling, and editing the annotation string changes the wire
     * format.
     */
    @JsonProperty("avgBandwith")
    private double avgBandwith;

    @JsonProperty("upperPortNumber")
    private long upperPortNumber;

    /**
     * This is a plain long like upperPortNumber, and both counts default to 0 when their keys are
     * absent.
     */
    @JsonProperty("belowPortNumber")
    private long belowPortNumber;

    /**
     * get timeId
     *
     * @return timeId
     */
    public long getTimeId() {
        return timeId;
    }

    /**
     * set timeId
     *
     * @param timeId timeId
     */
    public void setTimeId(long timeId) {
        this.timeId = timeId;
    }

    /**
     * get avgBandwith
     *
     * @return avgBandwith
     */
    public double getAvgBandwith() {
        return avgBandwith;
    }

    /**
     * set avgBandwith
     *
     * @param avgBandwith avgBandwith
     */
    public void setAvgBandwith(double avgBandwith) {
        this.avgBandwith = avgBandwith;
    }

    /**
     * get upperPortNumber
     *
     * @return upperPortNumber
     */
    public long getUpperPortNumber() {
        return upperPortNumber;
    }

    /**
     * set upperPortNumber
     *
     * @param upperPortNumber upperPortNumber
     */
    public void setUpperPortNumber(long upperPortNumber) {
        this.upperPortNumber = upperPortNumber;
    }

    /**
     * get belowPortNumber
     *
     * @return belowPortNumber
     */
    public long getBelowPortNumber() {
        return belowPortNumber;
    }

    /**
     * set belowPortNumber
     *
     * @param belowPortNumber belowPortNumber
     */
    public void setBelowPortNumber(long belowPortNumber) {
        this.belowPortNumber = belowPortNumber;
    }
}
