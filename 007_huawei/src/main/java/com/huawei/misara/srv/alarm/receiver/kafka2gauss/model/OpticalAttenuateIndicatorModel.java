/*
 * Holds one record of ONU readings and fault figures as read from or written to JSON, with every
 * value kept as a String. Each field and its setter carry @JsonProperty with a snake_case key, so
 * Jackson binds, for example, the key curr_onu_rx to currOnuRx. Because each getter shares its
 * field's property name, the same keys are written on output. No value is parsed or checked here,
 * and toString prints all twenty fields in declaration order.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 光功率传感器设备实体
 */
public class OpticalAttenuateIndicatorModel {
    /**
     * Identifies the ONU the record belongs to; like every field it stays null when its key is
     * absent from the JSON, since there is no constructor or default value.
     */
    @JsonProperty("onu_id")
    private String onuId;

    @JsonProperty("event_time")
    private String eventTime;

    @JsonProperty("event_type")
    private String eventType;

    @JsonProperty("onu_status")
    private String onuStatus;

    @JsonProperty("onu_range")
    private String onuRange;

    /**
     * The curr_ fields hold current readings and counters as text exactly as received, so code
     * that compares them against thresholds must parse them first and handle null or non-numeric
     * text.
     */
    @JsonProperty("curr_onu_rx")
    private String currOnuRx;

    @JsonProperty("curr_olt_rx")
    private String currOltRx;

    @JsonProperty("curr_ds_atten")
    private String currDsAtten;

    @JsonProperty("curr_us_atten")
    private String currUsAtten;

    @JsonProperty("curr_ds_cfec")
    private String currDsCfec;

    @JsonProperty("curr_ds_ucfec")
    private String currDsUcfec;

    @JsonProperty("curr_ds_bip")
    private String currDsBip;

    @JsonProperty("curr_us_cfec")
    private String currUsCfec;

    @JsonProperty("curr_us_ucfec")
    private String currUsUcfec;

    @JsonProperty("curr_us_bip")
    private String currUsBip;

    /**
     * Threshold and amplitude values are also text, so no ordering between fault_threshold and
     * recovery_threshold is enforced here.
     */
    @JsonProperty("fault_threshold")
    private String faultThreshold;

    @JsonProperty("recovery_threshold")
    private String recoveryThreshold;

    @JsonProperty("fault_amplitude")
    private String faultAmplitude;

    /**
     * group and confidence are passed through unchanged; nothing here restricts their values.
     */
    @JsonProperty("group")
    private String group;

    @JsonProperty("confidence")
    private String confidence;

    /**
     * Getters return the stored value with no defaulting, so a missing key reads back as null.
     */
    public String getOnuId() {
        return onuId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getEventType() {
        return eventType;
    }

    public String getOnuStatus() {
        return onuStatus;
    }

    public String getOnuRange() {
        return onuRange;
    }

    public String getCurrOnuRx() {
        return currOnuRx;
    }

    public String getCurrOltRx() {
        return currOltRx;
    }

    public String getCurrDsAtten() {
        return currDsAtten;
    }

    public String getCurrUsAtten() {
        return currUsAtten;
    }

    public String getCurrDsCfec() {
        return currDsCfec;
    }

    public String getCurrDsUcfec() {
        return currDsUcfec;
    }

    public String getCurrDsBip() {
        return currDsBip;
    }

    public String getCurrUsCfec() {
        return currUsCfec;
    }

    public String getCurrUsUcfec() {
        return currUsUcfec;
    }

    public String getCurrUsBip() {
        return currUsBip;
    }

    public String getFaultThreshold() {
        return faultThreshold;
    }

    public String getRecoveryThreshold() {
        return recoveryThreshold;
    }

    public String getFaultAmplitude() {
        return faultAmplitude;
    }

    public String getGroup() {
        return group;
    }

    public String getConfidence() {
        return confidence;
    }

    /**
     * Each setter repeats the key of its field, so the field and the setter name one JSON
     * property; the setter only replaces the stored value, with no trimming or validation.
     */
    @JsonProperty("onu_id")
    public void setOnuId(String onuId) {
        this.onuId = onuId;
    }

    @JsonProperty("event_time")
    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    @JsonProperty("event_type")
    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    @JsonProperty("onu_status")
    public void setOnuStatus(String onuStatus) {
        this.onuStatus = onuStatus;
    }

    @JsonProperty("onu_range")
    public void setOnuRange(String onuRange) {
        this.onuRange = onuRange;
    }

    @JsonProperty("curr_onu_rx")
    public void setCurrOnuRx(String currOnuRx) {
        this.currOnuRx = currOnuRx;
    }

    @JsonProperty("curr_olt_rx")
    public void setCurrOltRx(String currOltRx) {
        this.currOltRx = currOltRx;
    }

    @JsonProperty("curr_ds_atten")
    public void setCurrDsAtten(String currDsAtten) {
        this.currDsAtten = currDsAtten;
    }

    @JsonProperty("curr_us_atten")
    public void setCurrUsAtten(String currUsAtten) {
        this.currUsAtten = currUsAtten;
    }

    @JsonProperty("curr_ds_cfec")
    public void setCurrDsCfec(String currDsCfec) {
        this.currDsCfec = currDsCfec;
    }

    @JsonProperty("curr_ds_ucfec")
    public void setCurrDsUcfec(String currDsUcfec) {
        this.currDsUcfec = currDsUcfec;
    }

    @JsonProperty("curr_ds_bip")
    public void setCurrDsBip(String currDsBip) {
        this.currDsBip = currDsBip;
    }

    @JsonProperty("curr_us_cfec")
    public void setCurrUsCfec(String currUsCfec) {
        this.currUsCfec = currUsCfec;
    }

    @JsonProperty("curr_us_ucfec")
    public void setCurrUsUcfec(String currUsUcfec) {
        this.currUsUcfec = currUsUcfec;
    }

    @JsonProperty("curr_us_bip")
    public void setCurrUsBip(String currUsBip) {
        this.currUsBip = currUsBip;
    }

    @JsonProperty("fault_threshold")
    public void setFaultThreshold(String faultThreshold) {
        this.faultThreshold = faultThreshold;
    }

    @JsonProperty("recovery_threshold")
    public void setRecoveryThreshold(String recoveryThreshold) {
        this.recoveryThreshold = recoveryThreshold;
    }

    @JsonProperty("fault_amplitude")
    public void setFaultAmplitude(String faultAmplitude) {
        this.faultAmplitude = faultAmplitude;
    }

    @JsonProperty("group")
    public void setGroup(String group) {
        this.group = group;
    }

    @JsonProperty("confidence")
    public void setConfidence(String confidence) {
        this.confidence = confidence;
    }

    @Override
    public String toString() {
        // Builds the text through the getters in declaration order; null fields print as the word
        // null rather than failing, and the camelCase names shown here differ from the snake_case
        // JSON keys.
        return "OpticalAttenuateIndicatorModel(onuId=" + this.getOnuId() + ", eventTime=" + this.getEventTime() + ", eventType=" + this.getEventType() + ", onuStatus=" + this.getOnuStatus() + ", onuRange=" + this.getOnuRange() + ", currOnuRx=" + this.getCurrOnuRx() + ", currOltRx=" + this.getCurrOltRx() + ", currDsAtten=" + this.getCurrDsAtten() + ", currUsAtten=" + this.getCurrUsAtten() + ", currDsCfec=" + this.getCurrDsCfec() + ", currDsUcfec=" + this.getCurrDsUcfec() + ", currDsBip=" + this.getCurrDsBip() + ", currUsCfec=" + this.getCurrUsCfec() + ", currUsUcfec=" + this.getCurrUsUcfec() + ", currUsBip=" + this.getCurrUsBip() + ", faultThreshold=" + this.getFaultThreshold() + ", recoveryThreshold=" + this.getRecoveryThreshold() + ", faultAmplitude=" + this.getFaultAmplitude() + ", group=" + this.getGroup() + ", confidence=" + this.getConfidence() + ")";
    }
}
