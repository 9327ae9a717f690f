/*
 * Holds one page of an inventory data query. It carries an error code, the page's rows keyed by
 * resource instance ID with each row an attribute-to-value map, and the row count.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

import java.util.Map;

/**
 * 库存数据分页查询的响应
 */
public class InvDataRestRsp {
    // 错误号
    private int errorCode;

    // 本页数据，key为资源实例ID
    private Map<Long, Map<String, Object>> data;

    // 本页数据条数
    private int currentBatchCount;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Map<Long, Map<String, Object>> getData() {
        return data;
    }

    public void setData(Map<Long, Map<String, Object>> data) {
        this.data = data;
    }

    /**
     * The count is set separately from data, so nothing here keeps it equal to the map's size.
     */
    public int getCurrentBatchCount() {
        return currentBatchCount;
    }

    public void setCurrentBatchCount(int currentBatchCount) {
        this.currentBatchCount = currentBatchCount;
    }
}
