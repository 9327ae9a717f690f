/*
 * Adds status and paging details to the four data maps of InvDataAdd: an error code and message,
 * an iterator for the next batch, a total record count and a last sync time.
 */
package com.huawei.misara.cbb.alarm.invmanage.model;

public class InvDataAddRestRsp extends InvDataAdd {
    // 错误号
    private int errorCode;

    // 错误信息
    private String errorMsg;

    //迭代器
    private String endItr;

    //总数
    private long totalRecords;
    
    
    private long lastSynchTime;


    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setEndItr(String endItr) {
        this.endItr = endItr;
    }

    public void setTotalRecords(long totalRecords) {
        this.totalRecords = totalRecords;
    }
    public void setLastSynchTime(long lastSynchTime) {
        this.lastSynchTime = lastSynchTime;
    }
    /**
     * Returns 0 when never set, because errorCode is a primitive int.
     */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public String getEndItr() {
        return endItr;
    }

    /**
     * totalRecords and lastSynchTime are long, so they can hold values beyond int range.
     */
    public long getTotalRecords() {
        return totalRecords;
    }
    public long getLastSynchTime() {
        return lastSynchTime;
    }
}
