/*
 * Represents one name/value pair of strings for JSON exchange through Jackson, which binds the two
 * private fields directly by their @JsonProperty keys and ignores unknown keys. Both values are
 * kept as plain strings, so any parsing of attrValue into numbers or flags is left to the caller.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 视频服务配置项
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class VideoKeyValue {
    /**
     * A missing key leaves either field null, and nothing here rejects an empty or duplicate name.
     */
    @JsonProperty("attrName")
    private String attrName;

    @JsonProperty("attrValue")
    private String attrValue;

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
}
