/*
 * Wraps a list of FaultInfo entries under the JSON key faultList. Jackson binds the field directly
 * and ignores other keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 手工恢复的故障列表
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ManualClearFaultList {
    /**
     * Null rather than empty when the key is missing, so check for null before iterating.
     */
    @JsonProperty("faultList")
    private List<FaultInfo> faultList;

    /**
     * get faultList
     *
     * @return faultList
     */
    public List<FaultInfo> getFaultList() {
        return faultList;
    }

    /**
     * set faultList
     *
     * @param faultList faultList
     */
    public void setFaultList(List<FaultInfo> faultList) {
        this.faultList = faultList;
    }
}
