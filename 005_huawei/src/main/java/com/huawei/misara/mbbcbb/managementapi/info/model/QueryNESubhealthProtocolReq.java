/*
 * Request body naming the network elements to query, as a JSON string list under neIDList; unknown
 * keys are dropped.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class QueryNESubhealthProtocolReq {

    @JsonProperty("neIDList")
    private List<String> neIDList;

    /**
     * Returns the list held by this object, not a copy, and returns null when neIDList was absent.
     */
    public List<String> getNeIDList() {
        return neIDList;
    }

    @JsonProperty("neIDList")
    public void setNeIDList(List<String> neIDList) {
        this.neIDList = neIDList;
    }

}
