/*
 * Filter body that holds only a list of long ids under the JSON key "uuidList". It is bound
 * through the field, and unknown keys are ignored.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 按根因频次查询故障的条件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class CauseFrequencyFiter {
    /**
     * This is null when the key is absent, unlike CauseDetail, whose uuidList starts as an empty
     * ArrayList.
     */
    @JsonProperty("uuidList")
    private List<Long> uuidList;

    /**
     * get uuidList
     *
     * @return uuidList
     */
    public List<Long> getUuidList() {
        return uuidList;
    }

    /**
     * set uuidList
     *
     * @param uuidList uuidList
     */
    public void setUuidList(List<Long> uuidList) {
        this.uuidList = uuidList;
    }
}
