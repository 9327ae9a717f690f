/*
 * A single key/value condition for RM data queries. Jackson fills the private fields from JSON,
 * and Java reads them through the getters.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * RM数据查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class RMDataFilter {

    /**
     * 查询字段
     */
    @JsonProperty("key")
    private String key = null;

    /**
     * 查询值
     */
    @JsonProperty("value")
    private String value = null;

    /**
     * get key
     *
     * @return key
     */
    @JsonProperty("key")
    public String getKey() {
        // key names the field to search on and value is the value to search for. Either is null if
        // the request left it out.
        return key;
    }

    /**
     * get value
     *
     * @return value
     */
    @JsonProperty("value")
    public String getValue() {
        return value;
    }
}
