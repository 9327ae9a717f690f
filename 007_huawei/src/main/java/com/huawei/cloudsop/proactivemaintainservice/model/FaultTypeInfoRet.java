/*
 * Returns a fault type analysis: a record count, two double thresholds and a list of FaultTypeInfo
 * entries, all bound to JSON through the fields. Jackson ignores getters and setters for detection
 * and skips unknown keys. Adding a field here therefore needs only the field and its JsonProperty
 * name for it to appear on the wire.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 故障类型分析结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultTypeInfoRet {
    /**
     * Defaults to 0 when missing, and it is not derived from the size of the list.
     */
    @JsonProperty("recordSum")
    private int recordSum;

    /**
     * Both thresholds are plain doubles with no check that strong exceeds weak or that either lies
     * in any range. A missing key reads as 0.0.
     */
    @JsonProperty("strongThreshold")
    private double strongThreshold;

    @JsonProperty("weakThreshold")
    private double weakThreshold;

    /**
     * Null when the key is absent, not an empty list.
     */
    @JsonProperty("faultTypeList")
    private List<FaultTypeInfo> faultTypeList;

    /**
     * get recordSum
     *
     * @return recordSum
     */
    public int getRecordSum() {
        return recordSum;
    }

    /**
     * set recordSum
     *
     * @param recordSum recordSum
     */
    public void setRecordSum(int recordSum) {
        this.recordSum = recordSum;
    }

    /**
     * get strongThreshold
     *
     * @return strongThreshold
     */
    public double getStrongThreshold() {
        return strongThreshold;
    }

    /**
     * set strongThreshold
     *
     * @param strongThreshold strongThreshold
     */
    public void setStrongThreshold(double strongThreshold) {
        this.strongThreshold = strongThreshold;
    }

    /**
     * get weakThreshold
     *
     * @return weakThreshold
     */
    public double getWeakThreshold() {
        return weakThreshold;
    }

    /**
     * set weakThreshold
     *
     * @param weakThreshold weakThreshold
     */
    public void setWeakThreshold(double weakThreshold) {
        this.weakThreshold = weakThreshold;
    }

    /**
     * get faultTypeList
     *
     * @return faultTypeList
     */
    public List<FaultTypeInfo> getFaultTypeList() {
        return faultTypeList;
    }

    /**
     * set faultTypeList
     *
     * @param faultTypeList faultTypeList
     */
    public void setFaultTypeList(List<FaultTypeInfo> faultTypeList) {
        this.faultTypeList = faultTypeList;
    }
}
