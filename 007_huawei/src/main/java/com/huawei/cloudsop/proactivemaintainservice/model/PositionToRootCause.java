/*
 * Pairs one position id with a list of root cause ids for JSON exchange. Jackson binds the fields
 * directly, ignores the accessors during binding, and drops unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 标记的位置及其根因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PositionToRootCause {
    @JsonProperty("positionId")
    private long positionId;

    /**
     * The elements are boxed Long, so the JSON array may carry nulls. The list itself is null when
     * the key is absent.
     */
    @JsonProperty("rootCauseIdList")
    private List<Long> rootCauseIdList;

    /**
     * get positionId
     *
     * @return positionId
     */
    public long getPositionId() {
        return positionId;
    }

    /**
     * set positionId
     *
     * @param positionId positionId
     */
    public void setPositionId(long positionId) {
        this.positionId = positionId;
    }

    /**
     * get rootCauseIdList
     *
     * @return rootCauseIdList
     */
    public List<Long> getRootCauseIdList() {
        return rootCauseIdList;
    }

    /**
     * set rootCauseIdList
     *
     * @param rootCauseIdList rootCauseIdList
     */
    public void setRootCauseIdList(List<Long> rootCauseIdList) {
        // Keeps the caller's list object rather than a copy, so later changes to that list show
        // here.
        this.rootCauseIdList = rootCauseIdList;
    }
}
