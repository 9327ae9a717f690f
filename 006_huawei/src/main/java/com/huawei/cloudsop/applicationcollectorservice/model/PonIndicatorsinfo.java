/*
 * Holds MIB indicator results for the ONTs under one PON port, keyed by ONT ID, with each value a
 * JSON string. Jackson serializes it through the private field.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * PON口下ONT的MIB指标
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PonIndicatorsinfo {

    /**
     * ONT ID到MIB取值(JSON)的映射
     */
    @JsonProperty("ponIndicatorValuesMap")
    private Map<String, String> ponIndicatorValuesMap = null;

    /**
     * set ponIndicatorValuesMap
     *
     * @param ponIndicatorValuesMap ponIndicatorValuesMap
     */
    public void setPonIndicatorValuesMap(Map<String, String> ponIndicatorValuesMap) {
        // Stores the given map reference as is, so later changes the caller makes to that map show
        // up in this object.
        this.ponIndicatorValuesMap = ponIndicatorValuesMap;
    }
}
