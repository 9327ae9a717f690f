/*
 * Holds two IP values, a learner IP and an SQM device IP, used together as one query condition;
 * the fields are read and written only through plain accessors.
 */
package com.huawei.utraffic.cbb.alarm.selflearning;

/**
 * 查询网管是否存在异网回传设备查询条件
 */
public class LearningCondition {
    // 学习器IP
    private String learnValue;

    // SQM设备IP
    private String sqmValue;

    public String getLearnValue() {
        return learnValue;
    }

    public String getSqmValue() {
        return sqmValue;
    }

    public void setLearnValue(String learnValue) {
        this.learnValue = learnValue;
    }

    public void setSqmValue(String sqmValue) {
        this.sqmValue = sqmValue;
    }
}
