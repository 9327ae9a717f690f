/*
 * Binds one indicator entry with Jackson: an error type, its maximum, and urgency and impact
 * values. It has plain accessors with no logic, and unknown JSON keys are ignored.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 故障指标描述(故障的faultIndicator JSON中的一项): 错误类型、最大值及算出的紧急度和影响度
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IndicatorDesc {
    private String errType;

    /**
     * Numeric fields default to 0 when absent from the JSON, so a zero max, urgency or impact may
     * also mean the key was missing.
     */
    private double max;

    private int urgency;

    private int impact;

    public String getErrType() {
        return errType;
    }

    public void setErrType(String errType) {
        this.errType = errType;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public int getImpact() {
        return impact;
    }

    public void setImpact(int impact) {
        this.impact = impact;
    }
}
