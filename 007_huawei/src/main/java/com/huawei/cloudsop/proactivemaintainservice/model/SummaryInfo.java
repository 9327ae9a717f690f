package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障汇总
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SummaryInfo {
    @JsonProperty("type")
    private int type;

    @JsonProperty("subtype")
    private int subtype;

    @JsonProperty("processing")
    private long processing;

    @JsonProperty("recovered")
    private long recovered;

    @JsonProperty("total")
    private long total;

    @JsonProperty("avgDuration")
    private long avgDuration;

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
     * get processing
     *
     * @return processing
     */
    public long getProcessing() {
        return processing;
    }

    /**
     * set processing
     *
     * @param processing processing
     */
    public void setProcessing(long processing) {
        this.processing = processing;
    }

    /**
     * get recovered
     *
     * @return recovered
     */
    public long getRecovered() {
        return recovered;
    }

    /**
     * set recovered
     *
     * @param recovered recovered
     */
    public void setRecovered(long recovered) {
        this.recovered = recovered;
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

    /**
     * get avgDuration
     *
     * @return avgDuration
     */
    public long getAvgDuration() {
        return avgDuration;
    }

    /**
     * set avgDuration
     *
     * @param avgDuration avgDuration
     */
    public void setAvgDuration(long avgDuration) {
        this.avgDuration = avgDuration;
    }
}
