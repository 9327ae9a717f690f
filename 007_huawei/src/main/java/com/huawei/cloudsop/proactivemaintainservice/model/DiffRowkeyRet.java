/*
 * Groups three int type codes with a list of rowkey strings for JSON exchange, bound field by
 * field with unknown keys ignored. The accessors only read or replace single fields, and nothing
 * checks that the codes and the list agree.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 对账差异rowkey查询请求
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class DiffRowkeyRet {
    /**
     * An absent key leaves dataType, scenesType and analysisType at 0, so a 0 read back may only
     * mean the key was missing.
     */
    @JsonProperty("dataType")
    private int dataType;

    @JsonProperty("scenesType")
    private int scenesType;

    @JsonProperty("analysisType")
    private int analysisType;

    /**
     * When "rowkeyList" is missing, this field is null rather than an empty list.
     */
    @JsonProperty("rowkeyList")
    private List<String> rowkeyList;

    /**
     * get dataType
     *
     * @return dataType
     */
    public int getDataType() {
        return dataType;
    }

    /**
     * set dataType
     *
     * @param dataType dataType
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    /**
     * get scenesType
     *
     * @return scenesType
     */
    public int getScenesType() {
        return scenesType;
    }

    /**
     * set scenesType
     *
     * @param scenesType scenesType
     */
    public void setScenesType(int scenesType) {
        this.scenesType = scenesType;
    }

    /**
     * get analysisType
     *
     * @return analysisType
     */
    public int getAnalysisType() {
        return analysisType;
    }

    /**
     * set analysisType
     *
     * @param analysisType analysisType
     */
    public void setAnalysisType(int analysisType) {
        this.analysisType = analysisType;
    }

    /**
     * get rowkeyList
     *
     * @return rowkeyList
     */
    public List<String> getRowkeyList() {
        return rowkeyList;
    }

    /**
     * set rowkeyList
     *
     * @param rowkeyList rowkeyList
     */
    public void setRowkeyList(List<String> rowkeyList) {
        // The list is stored by reference and not copied, so later edits to the caller's list show
        // through getRowkeyList.
        this.rowkeyList = rowkeyList;
    }
}
