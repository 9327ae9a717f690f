/*
 * Carries relation query results, each relation instance ID mapped to that relation's
 * attribute-to-value map.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.Map;

/**
 * 库存关联关系查询的响应
 */
public class InvRelationRestRsp {
    // 关联关系，key为关系实例ID
    private Map<Long, Map<String, Object>> data;

    public Map<Long, Map<String, Object>> getData() {
        return data;
    }

    public void setData(Map<Long, Map<String, Object>> data) {
        this.data = data;
    }
}
