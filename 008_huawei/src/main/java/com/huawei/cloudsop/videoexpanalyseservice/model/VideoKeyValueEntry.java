package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A setting of the video key-value table.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class VideoKeyValueEntry {
    /**
     * setting name
     */
    @JsonProperty("attrName")
    private String attrName;

    /**
     * setting value
     */
    @JsonProperty("attrValue")
    private String attrValue;

    /**
     * update time (ms)
     */
    @JsonProperty("updateTime")
    private long updateTime;

    /**
     * get attrName
     *
     * @return setting name
     */
    @JsonProperty("attrName")
    public String getAttrName() {
        return attrName;
    }

    /**
     * set attrName
     *
     * @param attrName setting name
     */
    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    /**
     * get attrValue
     *
     * @return setting value
     */
    @JsonProperty("attrValue")
    public String getAttrValue() {
        return attrValue;
    }

    /**
     * set attrValue
     *
     * @param attrValue setting value
     */
    public void setAttrValue(String attrValue) {
        this.attrValue = attrValue;
    }

    /**
     * get updateTime
     *
     * @return update time (ms)
     */
    @JsonProperty("updateTime")
    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * set updateTime
     *
     * @param updateTime update time (ms)
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
