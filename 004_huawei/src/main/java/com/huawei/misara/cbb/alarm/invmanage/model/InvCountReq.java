/*
 * Carries a count request: the resource class to count and a filter map from field names to values
 * of any type.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;

import java.util.Map;

public class InvCountReq {
    // 待查询资源大类
    private ResTypeIdEnum resSpecName;
    // 过滤条件
    private Map<String, Object> filterMap;

    public ResTypeIdEnum getResSpecName() {
        return resSpecName;
    }

    public Map<String, Object> getFilterMap() {
        return filterMap;
    }

    public void setResSpecName(ResTypeIdEnum resSpecName) {
        this.resSpecName = resSpecName;
    }

    /**
     * Stores the caller's map as is; filterMap has no default and stays null until this is called.
     */
    public void setFilterMap(Map<String, Object> filterMap) {
        this.filterMap = filterMap;
    }
}
