/*
 * Carries one classification result: a long update time plus three lists of FaultDetail entries
 * kept apart as processed, updated and recovered data. The constructor fills all four fields at
 * once, and each field has a plain setter and getter, so a caller can build the object whole and
 * then replace any single part. No method checks or copies its input, so the lists are shared with
 * whoever passed them in.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.model;

import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;

/**
 * 故障关系数据
 */
public class FaultClassification {
    private long updateTime;
    private List<FaultDetail> processData;
    private List<FaultDetail> updateData;
    private List<FaultDetail> recoveredData;

    /**
     * 构造方法
     *
     * @param updateTime    时间
     * @param processData   处理的数据
     * @param updateData    更新的数据
     * @param recoveredData 恢复的数据
     */
    public FaultClassification(long updateTime,
        List<FaultDetail> processData,
        List<FaultDetail> updateData,
        List<FaultDetail> recoveredData) {
        // References are stored as passed and null is accepted, so a later change to a caller's
        // list shows through the matching getter.
        this.updateTime = updateTime;
        this.processData = processData;
        this.updateData = updateData;
        this.recoveredData = recoveredData;
    }

    /**
     * 设置updateTime
     * @param updateTime updateTime
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 设置processData
     * @param processData processData
     */
    public void setProcessData(List<FaultDetail> processData) {
        this.processData = processData;
    }

    /**
     * 设置updateData
     * @param updateData updateData
     */
    public void setUpdateData(List<FaultDetail> updateData) {
        this.updateData = updateData;
    }

    /**
     * 设置recoveredData
     * @param recoveredData recoveredData
     */
    public void setRecoveredData(List<FaultDetail> recoveredData) {
        this.recoveredData = recoveredData;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<FaultDetail> getProcessData() {
        return processData;
    }

    public List<FaultDetail> getUpdateData() {
        return updateData;
    }

    public List<FaultDetail> getRecoveredData() {
        return recoveredData;
    }
}
