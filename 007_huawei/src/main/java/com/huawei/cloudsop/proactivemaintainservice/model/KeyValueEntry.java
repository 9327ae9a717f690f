/*
 * Holds one named configuration entry: an attribute name, its value as a string and an update
 * time. Jackson maps these to JSON through the fields and skips unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 键值配置
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class KeyValueEntry {
    @JsonProperty("attrName")
    private String attrName;

    /**
     * Typed as String, so any setting is held as text and any conversion to a number or flag is
     * left to the reader. Null when absent.
     */
    @JsonProperty("attrValue")
    private String attrValue;

    /**
     * A long with no unit fixed here. A missing key reads as 0, so a zero time may mean the entry
     * was never set.
     */
    @JsonProperty("updateTime")
    private long updateTime;

    /**
     * get attrName
     *
     * @return attrName
     */
    public String getAttrName() {
        return attrName;
    }

    /**
     * set attrName
     *
     * @param attrName attrName
     */
    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    /**
     * get attrValue
     *
     * @return attrValue
     */
    public String getAttrValue() {
        return attrValue;
    }

    /**
     * set attrValue
     *
     * @param attrValue attrValue
     */
    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * get updateTime
     *
     * @return updateTime
     */
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * set updateTime
     *
     * @param updateTime updateTime
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
