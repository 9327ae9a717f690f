/*
 * Carries one reported fault event: the fields read from the report plus counters and timestamps
 * kept while the event is tracked across periods. MultiPeriodFaultService groups these models by
 * status and looks up thresholds by fault id, and Event2FaultAdapter copies most fields into a
 * FaultDetail. Status 1 marks a recovered event and 2 an unrecovered one. Other status values
 * survive the grouping but are never passed on for counting.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 事件上报数据模型
 * 
 */
public class FaultReportModel {

    /** 故障id */
    @JsonProperty("faultId")
    private int faultId;

    /** 网元名称 */
    @JsonProperty("neName")
    private String neName;

    /** 故障位置 */
    @JsonProperty("location")
    private String location;

    /** 网元ip */
    @JsonProperty("neIp")
    private String neIp;

    /** 故障上报时间 */
    @JsonProperty("collectTime")
    private long collectTime;

    /**
     * 故障状态 1:恢复、2：非恢复
     */
    private int status;

    /** 资源id */
    @JsonProperty("resUuid")
    private String resUuid;

    /** 设备id */
    @JsonProperty("devUuid")
    private String devUuid;

    /** 采集指标 */
    @JsonProperty("collectIndicator")
    private String collectIndicator;

    /** 扩展字段 */
    private String expandField;

    /** 唯一标识 */
    private String csn;

    /**
     * 系统运行过程中，计算状态是否跨周期的计数
     */
    private int produceCount;

    /**
     * 系统运行过程中，计算故障是否恢复的计数
     */
    private int recoverCount;

    /**
     * 首次上报时间
     */
    private long initEventTime;

    /**
     * 系统运行过程中，首次计算故障恢复时间
     */
    private long initClearedTime;

    /**
     * The fault id picks the conversion handler in EventTransformFactory, where only 1034 has one.
     * It is also part of the threshold lookup keys.
     */
    public int getFaultId() {
        return faultId;
    }

    public String getNeName() {
        return neName;
    }

    public String getLocation() {
        return location;
    }

    public String getNeIp() {
        return neIp;
    }

    /**
     * For status 1 and 2, this time becomes the FaultDetail event time; any other status leaves
     * the event time unset.
     */
    public long getCollectTime() {
        return collectTime;
    }

    public int getStatus() {
        return status;
    }

    public String getResUuid() {
        return resUuid;
    }

    public String getDevUuid() {
        return devUuid;
    }

    public String getCollectIndicator() {
        return collectIndicator;
    }

    /**
     * The extension field is copied to the fault user data. It is also parsed for a typeid entry,
     * which is joined with the fault id to select the threshold.
     */
    public String getExpandField() {
        return expandField;
    }

    /**
     * The csn tags the event2fault run-log entries and the error logged when no handler exists.
     */
    public String getCsn() {
        return csn;
    }

    public int getProduceCount() {
        return produceCount;
    }

    public int getRecoverCount() {
        return recoverCount;
    }

    public long getInitEventTime() {
        return initEventTime;
    }

    /**
     * When the status is 1, this value is written as the FaultDetail cleared time; the collect
     * time is not used for it.
     */
    public long getInitClearedTime() {
        return initClearedTime;
    }

    @JsonProperty("faultId")
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    @JsonProperty("neName")
    public void setNeName(String neName) {
        this.neName = neName;
    }

    @JsonProperty("location")
    public void setLocation(String location) {
        this.location = location;
    }

    @JsonProperty("neIp")
    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    @JsonProperty("collectTime")
    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    /**
     * Unlike the other report fields, status and the tracking fields have no explicit JSON name,
     * so Jackson binds them by their bean property names.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    @JsonProperty("resUuid")
    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    @JsonProperty("devUuid")
    public void setDevUuid(String devUuid) {
        this.devUuid = devUuid;
    }

    @JsonProperty("collectIndicator")
    public void setCollectIndicator(String collectIndicator) {
        this.collectIndicator = collectIndicator;
    }

    public void setExpandField(String expandField) {
        this.expandField = expandField;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    public void setProduceCount(int produceCount) {
        this.produceCount = produceCount;
    }

    public void setRecoverCount(int recoverCount) {
        this.recoverCount = recoverCount;
    }

    public void setInitEventTime(long initEventTime) {
        this.initEventTime = initEventTime;
    }

    public void setInitClearedTime(long initClearedTime) {
        this.initClearedTime = initClearedTime;
    }


}
