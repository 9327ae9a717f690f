/*
 * Wraps one page of PON fault details for JSON: a record count and the list of PonFaultDetail
 * items. Jackson binds the two fields directly rather than through the accessors, and it skips
 * unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * PON故障详情查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PonFaultDetailRet {
    /**
     * This is set separately from the list, and nothing here ties it to the list's size. It stays
     * 0 when the JSON lacks the key.
     */
    @JsonProperty("recordSum")
    private int recordSum;

    @JsonProperty("ponFaultDetailList")
    private List<PonFaultDetail> ponFaultDetailList;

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
     * get ponFaultDetailList
     *
     * @return ponFaultDetailList
     */
    public List<PonFaultDetail> getPonFaultDetailList() {
        // Returns the stored list reference, or null if no list was set or parsed.
        return ponFaultDetailList;
    }

    /**
     * set ponFaultDetailList
     *
     * @param ponFaultDetailList ponFaultDetailList
     */
    public void setPonFaultDetailList(List<PonFaultDetail> ponFaultDetailList) {
        this.ponFaultDetailList = ponFaultDetailList;
    }
}
