/*
 * Carries the result of a weak-light detail query: a total count and a list of WeakPowerDetail
 * rows. Jackson maps these directly to and from the JSON fields total and weakPowerDetailList, and
 * skips any other incoming JSON keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 弱光详情查询结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakPowerDetailRet {
    /**
     * Getter and setter detection is off, so Jackson binds this field directly. A missing key
     * leaves it at 0, and nothing here ties it to the size of the list.
     */
    @JsonProperty("total")
    private int total;

    @JsonProperty("weakPowerDetailList")
    private List<WeakPowerDetail> weakPowerDetailList;

    /**
     * get total
     *
     * @return total
     */
    public int getTotal() {
        return total;
    }

    /**
     * set total
     *
     * @param total total
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * get weakPowerDetailList
     *
     * @return weakPowerDetailList
     */
    public List<WeakPowerDetail> getWeakPowerDetailList() {
        return weakPowerDetailList;
    }

    /**
     * set weakPowerDetailList
     *
     * @param weakPowerDetailList weakPowerDetailList
     */
    public void setWeakPowerDetailList(List<WeakPowerDetail> weakPowerDetailList) {
        this.weakPowerDetailList = weakPowerDetailList;
    }
}
