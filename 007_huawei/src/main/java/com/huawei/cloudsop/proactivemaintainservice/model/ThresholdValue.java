/*
 * Wraps a single double, raiseValue, for JSON exchange through Jackson, which reads and writes the
 * private field directly and ignores any other keys in the input.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 门限值
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ThresholdValue {
    /**
     * A missing key leaves this at 0.0, which reads the same as an explicit zero.
     */
    @JsonProperty("raiseValue")
    private double raiseValue;

    /**
     * get raiseValue
     *
     * @return raiseValue
     */
    public double getRaiseValue() {
        return raiseValue;
    }

    /**
     * set raiseValue
     *
     * @param raiseValue raiseValue
     */
    public void setRaiseValue(double raiseValue) {
        this.raiseValue = raiseValue;
    }
}
