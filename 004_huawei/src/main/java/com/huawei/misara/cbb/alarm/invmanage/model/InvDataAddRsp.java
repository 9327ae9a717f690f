/*
 * Pairs a nested result map, which is empty by default, with an iterator string for batched
 * results.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InvDataAddRsp {
    // 查询结果的信息
    private Map<String, Map<String, List<String>>> data = new HashMap<>();

    //迭代器
    private String endItr;

    public Map<String, Map<String, List<String>>> getData() {
        return data;
    }

    public String getEndItr() {
        return endItr;
    }

    /**
     * Passing null replaces the empty default, and getData then returns null.
     */
    public void setData(Map<String, Map<String, List<String>>> data) {
        this.data = data;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }
}
