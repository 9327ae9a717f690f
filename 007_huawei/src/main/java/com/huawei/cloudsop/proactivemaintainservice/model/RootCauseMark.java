/*
 * Pairs a list of fault detail ids with a list of PositionToRootCause marks for JSON exchange
 * through Jackson, which fills the private fields directly and skips unknown keys. Nothing in the
 * class ties the lengths or order of the two lists to each other.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 根因标记
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class RootCauseMark {
    @JsonProperty("faultDetailIdList")
    private List<Long> faultDetailIdList;

    @JsonProperty("markList")
    private List<PositionToRootCause> markList;

    /**
     * get faultDetailIdList
     *
     * @return faultDetailIdList
     */
    public List<Long> getFaultDetailIdList() {
        return faultDetailIdList;
    }

    /**
     * set faultDetailIdList
     *
     * @param faultDetailIdList faultDetailIdList
     */
    public void setFaultDetailIdList(List<Long> faultDetailIdList) {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // this object; setMarkList behaves the same way.
        this.faultDetailIdList = faultDetailIdList;
    }

    /**
     * get markList
     *
     * @return markList
     */
    public List<PositionToRootCause> getMarkList() {
        return markList;
    }

    /**
     * set markList
     *
     * @param markList markList
     */
    public void setMarkList(List<PositionToRootCause> markList) {
        this.markList = markList;
    }
}
