/*
 * Carries one integer count for JSON exchange; Jackson reads and writes the field directly, since
 * setters are hidden from auto-detection and unknown keys are ignored.
 */
package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 数据存在状态/数量
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CountResponse {

    /**
     * count
     */
    @JsonProperty("count")
    private int count = 0;

    /**
     * get count
     *
     * @return count
     */
    @JsonProperty("count")
    public int getCount() {
        return count;
    }

    /**
     * set count
     *
     * @param count count
     */
    public void setCount(int count) {
        // Not used by Jackson when reading JSON; the field is bound directly, so a missing count
        // key leaves the default 0.
        this.count = count;
    }
}
