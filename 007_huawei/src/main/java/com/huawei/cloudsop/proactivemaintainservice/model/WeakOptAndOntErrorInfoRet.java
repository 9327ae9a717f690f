package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 弱光与误码统计结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakOptAndOntErrorInfoRet {
    @JsonProperty("status")
    private int status;

    @JsonProperty("recordTime")
    private String recordTime;

    @JsonProperty("aggTime")
    private long aggTime;

    @JsonProperty("threshold")
    private double threshold;

    @JsonProperty("totalUserSize")
    private int totalUserSize;

    @JsonProperty("weakOptAndOntErrorList")
    private List<WeakOptAndOntErrorInfo> weakOptAndOntErrorList;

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
     * get recordTime
     *
     * @return recordTime
     */
    public String getRecordTime() {
        return recordTime;
    }

    /**
     * set recordTime
     *
     * @param recordTime recordTime
     */
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    /**
     * get aggTime
     *
     * @return aggTime
     */
    public long getAggTime() {
        return aggTime;
    }

    /**
     * set aggTime
     *
     * @param aggTime aggTime
     */
    public void setAggTime(long aggTime) {
        this.aggTime = aggTime;
    }

    /**
     * get threshold
     *
     * @return threshold
     */
    public double getThreshold() {
        return threshold;
    }

    /**
     * set threshold
     *
     * @param threshold threshold
     */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * get totalUserSize
     *
     * @return totalUserSize
     */
    public int getTotalUserSize() {
        return totalUserSize;
    }

    /**
     * set totalUserSize
     *
     * @param totalUserSize totalUserSize
     */
    public void setTotalUserSize(int totalUserSize) {
        this.totalUserSize = totalUserSize;
    }

    /**
     * get weakOptAndOntErrorList
     *
     * @return weakOptAndOntErrorList
     */
    public List<WeakOptAndOntErrorInfo> getWeakOptAndOntErrorList() {
        return weakOptAndOntErrorList;
    }

    /**
     * set weakOptAndOntErrorList
     *
     * @param weakOptAndOntErrorList weakOptAndOntErrorList
     */
    public void setWeakOptAndOntErrorList(List<WeakOptAndOntErrorInfo> weakOptAndOntErrorList) {
        this.weakOptAndOntErrorList = weakOptAndOntErrorList;
    }
}
