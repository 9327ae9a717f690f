/*
 * Configuration entry bean mapped to JSON as attrName, attrValue and updateTime. Field visibility
 * is ANY, so Jackson reads and writes the private fields directly. Each getter's @JsonProperty
 * names the same key as its field, so both map to one JSON property. Unknown JSON properties are
 * skipped.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 配置项(键值对)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class ApplicationCollectorKeyValueEntry {

    /**
     * 配置项名称
     */
    @JsonProperty("attrName")
    private String attrName = null;

    /**
     * 配置项取值
     */
    @JsonProperty("attrValue")
    private String attrValue = null;

    /**
     * 修改时间(毫秒)
     */
    @JsonProperty("updateTime")
    private long updateTime = 0L;

    /**
     * get attrName
     *
     * @return attrName
     */
    @JsonProperty("attrName")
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
    @JsonProperty("attrValue")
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
    @JsonProperty("updateTime")
    public long getUpdateTime() {
        // Returns 0 when the JSON left updateTime out, because the field starts at 0L.
        return updateTime;
    }

    /**
     * set updateTime
     *
     * @param updateTime updateTime
     */
    public void setUpdateTime(long updateTime) {
        // These setters serve Java callers only; Jackson does not detect them because setter
        // visibility is NONE and they carry no annotation.
        this.updateTime = updateTime;
    }
}
