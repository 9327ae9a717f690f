/*
 * Holds the result of an inventory count query: an int error code that starts at 0 and a boxed
 * total that stays null until its setter runs.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

/**
 * 库存数量查询的响应
 */
public class InvCountRsp {
    // 错误号
    private int errorCode;

    // 满足条件的资源数量
    private Integer totalRecords;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Integer getTotalRecords() {
        return totalRecords;
    }

    public void setTotalRecords(Integer totalRecords) {
        this.totalRecords = totalRecords;
    }
}
