/*
 * Carries a fault detail query result as JSON: a record count plus a list of FaultDetail entries.
 * Jackson reads and writes the private fields directly, because field visibility is ANY and getter
 * and setter detection is NONE. The accessors below are therefore for Java callers only, and
 * unknown JSON keys are skipped.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 故障详情查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultDetailRet {
    /**
     * Defaults to 0 when the JSON has no recordSum, and nothing here checks it against the size of
     * the list.
     */
    @JsonProperty("recordSum")
    private int recordSum;

    @JsonProperty("faultDetailList")
    private List<FaultDetail> faultDetailList;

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
     * get faultDetailList
     *
     * @return faultDetailList
     */
    public List<FaultDetail> getFaultDetailList() {
        return faultDetailList;
    }

    /**
     * set faultDetailList
     *
     * @param faultDetailList faultDetailList
     */
    public void setFaultDetailList(List<FaultDetail> faultDetailList) {
        this.faultDetailList = faultDetailList;
    }
}
