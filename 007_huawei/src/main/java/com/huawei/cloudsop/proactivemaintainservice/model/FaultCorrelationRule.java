/*
 * Pairs a rootFault id with a derivedFault id and an isOn flag. Jackson reads and writes these
 * through the fields directly and skips unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障关联(抑制)规则
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultCorrelationRule {
    /**
     * Both fault ids are plain ints, and each defaults to 0 when its key is absent.
     */
    @JsonProperty("rootFault")
    private int rootFault;

    @JsonProperty("derivedFault")
    private int derivedFault;

    /**
     * Because this is a Boolean wrapper, it has three states: true, false, or null when "isOn" is
     * absent or is JSON null.
     */
    @JsonProperty("isOn")
    private Boolean isOn;

    /**
     * get rootFault
     *
     * @return rootFault
     */
    public int getRootFault() {
        return rootFault;
    }

    /**
     * set rootFault
     *
     * @param rootFault rootFault
     */
    public void setRootFault(int rootFault) {
        this.rootFault = rootFault;
    }

    /**
     * get derivedFault
     *
     * @return derivedFault
     */
    public int getDerivedFault() {
        return derivedFault;
    }

    /**
     * set derivedFault
     *
     * @param derivedFault derivedFault
     */
    public void setDerivedFault(int derivedFault) {
        this.derivedFault = derivedFault;
    }

    /**
     * get isOn
     *
     * @return isOn
     */
    public Boolean getIsOn() {
        // The wrapper is returned as stored, and unboxing a null result into a boolean throws
        // NullPointerException.
        return isOn;
    }

    /**
     * set isOn
     *
     * @param isOn isOn
     */
    public void setIsOn(Boolean isOn) {
        this.isOn = isOn;
    }
}
