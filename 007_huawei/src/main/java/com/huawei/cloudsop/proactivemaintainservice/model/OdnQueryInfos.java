/*
 * Carries a JSON query body made of one time value and a list of OdnQueryInfo entries. Jackson
 * reads and writes both fields directly, bypassing the accessors, and drops any JSON keys it does
 * not know.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * ODN类型查询条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OdnQueryInfos {
    /**
     * A primitive long, so it stays 0 when the JSON omits the key.
     */
    @JsonProperty("time")
    private long time;

    @JsonProperty("odnQueryInfoList")
    private List<OdnQueryInfo> odnQueryInfoList;

    /**
     * get time
     *
     * @return time
     */
    public long getTime() {
        return time;
    }

    /**
     * set time
     *
     * @param time time
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * get odnQueryInfoList
     *
     * @return odnQueryInfoList
     */
    public List<OdnQueryInfo> getOdnQueryInfoList() {
        // Returns the stored list itself, so changes made through it alter this object. It is null
        // when the JSON had no such key.
        return odnQueryInfoList;
    }

    /**
     * set odnQueryInfoList
     *
     * @param odnQueryInfoList odnQueryInfoList
     */
    public void setOdnQueryInfoList(List<OdnQueryInfo> odnQueryInfoList) {
        this.odnQueryInfoList = odnQueryInfoList;
    }
}
