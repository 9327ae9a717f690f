/*
 * Holds one solution's domains as the JSON object domainMap, mapping each domain name to whether
 * it is selected; the default is an empty LinkedHashMap, which keeps insertion order.
 */
package com.huawei.misara.utrafficbasicservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.validation.Valid;

/**
 * Domains of one solution with their selection state.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SolutionMap {
    /**
     * domain name to selected
     */
    @Valid
    @JsonProperty("domainMap")
    private Map<String, Boolean> domainMap = new LinkedHashMap<String, Boolean>();

    /**
     * get domainMap
     *
     * @return domainMap
     */
    @JsonProperty("domainMap")
    public Map<String, Boolean> getDomainMap() {
        // Returns the live map, not a copy; a domain missing from it has no selection state, and a
        // Boolean value may be null.
        return domainMap;
    }

    /**
     * set domainMap
     *
     * @param domainMap domainMap
     */
    public void setDomainMap(Map<String, Boolean> domainMap) {
        // Replaces the map by reference, null included; a map of another type need not keep
        // insertion order.
        this.domainMap = domainMap;
    }
}
