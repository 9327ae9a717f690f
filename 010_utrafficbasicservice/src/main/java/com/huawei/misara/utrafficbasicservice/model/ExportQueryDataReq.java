package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Export request: the groups to export and the most rows to list one by one.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ExportQueryDataReq {
    /**
     * group ids
     */
    @Valid
    @JsonProperty("groupIDs")
    private List<String> groupIDs = new ArrayList<String>();

    /**
     * above this many objects the export is aggregated per group
     */
    @Valid
    @JsonProperty("maxRows")
    private int maxRows = 0;

    /**
     * get groupIDs
     *
     * @return groupIDs
     */
    @JsonProperty("groupIDs")
    public List<String> getGroupIDs() {
        return groupIDs;
    }

    /**
     * set groupIDs
     *
     * @param groupIDs groupIDs
     */
    public void setGroupIDs(List<String> groupIDs) {
        this.groupIDs = groupIDs;
    }

    /**
     * get maxRows
     *
     * @return maxRows
     */
    @JsonProperty("maxRows")
    public int getMaxRows() {
        return maxRows;
    }

    /**
     * set maxRows
     *
     * @param maxRows maxRows
     */
    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }
}
