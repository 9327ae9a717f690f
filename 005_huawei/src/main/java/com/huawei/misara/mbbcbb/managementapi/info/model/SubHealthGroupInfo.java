/*
 * Holds a two-level string map read from the JSON key groupmap, where each outer key maps to its
 * own map of string keys to string values.
 */
package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import lombok.Data;

@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class SubHealthGroupInfo {
    /**
     * The wire key is all lower case while the field is named groupMap. The map is null when the
     * key is absent.
     */
    @JsonProperty("groupmap")
    Map<String, Map<String, String>> groupMap;

    public Map<String, Map<String, String>> getGroupMap() {
        return groupMap;
    }

    @JsonProperty("groupmap")
    public void setGroupMap(Map<String, Map<String, String>> groupMap) {
        this.groupMap = groupMap;
    }

}
