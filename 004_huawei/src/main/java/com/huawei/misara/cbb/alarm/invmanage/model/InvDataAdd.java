/*
 * Groups four result sets: added, deleted, modified and relation data, each a map from an outer
 * key to a map of inner keys to string lists.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvDataAdd {
    //新增数据集合
    private Map<String, Map<String, List<String>>> invAddedData = new HashMap<>();
    //删除数据集合
    private Map<String, Map<String, List<String>>> invDeletedData = new HashMap<>();
    //修改数据集合
    private Map<String, Map<String, List<String>>> invModifyData = new HashMap<>();
    //关系数据集合
    private Map<String, Map<String, List<String>>> relData = new HashMap<>();


    /**
     * Each getter returns the live map, which starts as an empty HashMap rather than null, so
     * callers can fill it in place without a null check.
     */
    public Map<String, Map<String, List<String>>> getInvAddedData() {
        return invAddedData;
    }

    public Map<String, Map<String, List<String>>> getInvDeletedData() {
        return invDeletedData;
    }

    public Map<String, Map<String, List<String>>> getInvModifyData() {
        return invModifyData;
    }

    public Map<String, Map<String, List<String>>> getRelData() {
        return relData;
    }

    /**
     * A setter may replace a map with null, after which the matching getter returns null instead
     * of the empty default.
     */
    public void setInvAddedData(Map<String, Map<String, List<String>>> invAddedData) {
        this.invAddedData = invAddedData;
    }

    public void setInvDeletedData(Map<String, Map<String, List<String>>> invDeletedData) {
        this.invDeletedData = invDeletedData;
    }

    public void setInvModifyData(Map<String, Map<String, List<String>>> invModifyData) {
        this.invModifyData = invModifyData;
    }

    public void setRelData(Map<String, Map<String, List<String>>> relData) {
        this.relData = relData;
    }
}
