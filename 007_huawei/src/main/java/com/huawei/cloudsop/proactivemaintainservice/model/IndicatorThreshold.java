/*
 * Links an indicator id to a map of threshold values keyed by string. Jackson binds both to JSON
 * through the fields and ignores unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * 指标门限
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class IndicatorThreshold {
    /**
     * Primitive, so an absent key reads as 0.
     */
    @JsonProperty("indicatorId")
    private int indicatorId;

    /**
     * Read from a JSON object whose member names become the map keys and whose member values each
     * become a ThresholdValue. A missing values key leaves the map null.
     */
    @JsonProperty("values")
    private Map<String, ThresholdValue> values;

    /**
     * get indicatorId
     *
     * @return indicatorId
     */
    public int getIndicatorId() {
        return indicatorId;
    }

    /**
     * set indicatorId
     *
     * @param indicatorId indicatorId
     */
    public void setIndicatorId(int indicatorId) {
        this.indicatorId = indicatorId;
    }

    /**
     * get values
     *
     * @return values
     */
    public Map<String, ThresholdValue> getValues() {
        return values;
    }

    /**
     * set values
     *
     * @param values values
     */
    public void setValues(Map<String, ThresholdValue> values) {
        this.values = values;
    }
}
