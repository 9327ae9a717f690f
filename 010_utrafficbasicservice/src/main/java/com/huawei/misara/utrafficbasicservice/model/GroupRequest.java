/*
 * Carries the resource group ids a query asks for, read from the JSON array groupIDs; unknown JSON
 * properties are ignored.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * Query on resource groups: the groups asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class GroupRequest {
    /**
     * group ids
     */
    @Valid
    @JsonProperty("groupIDs")
    private List<String> groupIDs = new ArrayList<String>();

    /**
     * get groupIDs
     *
     * @return groupIDs
     */
    @JsonProperty("groupIDs")
    public List<String> getGroupIDs() {
        // Returns the held list itself, so a caller adding to it changes this request; when
        // groupIDs is absent from the JSON it is empty, not null.
        return groupIDs;
    }

    /**
     * set groupIDs
     *
     * @param groupIDs groupIDs
     */
    public void setGroupIDs(List<String> groupIDs) {
        // Stores the given reference as is, null included.
        this.groupIDs = groupIDs;
    }
}
