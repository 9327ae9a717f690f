/*
 * Carries an ONT's offline details as plain strings bound to JSON by Jackson through the private
 * fields: the reason, time, legalize reason, work mode, and optical module type and subtype.
 * Getter and setter detection is off, so the setters serve only Java code that fills the object
 * before it is written out. Incoming JSON lands on the fields directly, and unknown keys are
 * dropped. Every field starts as null, so any value that is neither set nor present in the input
 * stays null.
 */
package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ONT离线信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class OfflineInfo {

    /**
     * 离线原因
     */
    @JsonProperty("offlineReason")
    private String offlineReason = null;

    /**
     * 离线时间
     */
    @JsonProperty("offlineTime")
    private String offlineTime = null;

    /**
     * 离线合法化原因
     */
    @JsonProperty("offlineLegalizeReason")
    private String offlineLegalizeReason = null;

    /**
     * 工作模式: 1桥接, 2路由, 3未知
     */
    @JsonProperty("workMode")
    private String workMode = null;

    /**
     * 光模块类型
     */
    @JsonProperty("onuOpModuleType")
    private String onuOpModuleType = null;

    /**
     * 光模块子类型
     */
    @JsonProperty("opticsModuleSubType")
    private String opticsModuleSubType = null;

    /**
     * set offlineReason
     *
     * @param offlineReason offlineReason
     */
    public void setOfflineReason(String offlineReason) {
        this.offlineReason = offlineReason;
    }

    /**
     * set offlineTime
     *
     * @param offlineTime offlineTime
     */
    public void setOfflineTime(String offlineTime) {
        this.offlineTime = offlineTime;
    }

    /**
     * set offlineLegalizeReason
     *
     * @param offlineLegalizeReason offlineLegalizeReason
     */
    public void setOfflineLegalizeReason(String offlineLegalizeReason) {
        this.offlineLegalizeReason = offlineLegalizeReason;
    }

    /**
     * set workMode
     *
     * @param workMode workMode
     */
    public void setWorkMode(String workMode) {
        // workMode is stored as text rather than a number, so callers pass "1" for bridge, "2" for
        // route or "3" for unknown. Nothing here checks that the value is one of these.
        this.workMode = workMode;
    }

    /**
     * set onuOpModuleType
     *
     * @param onuOpModuleType onuOpModuleType
     */
    public void setOnuOpModuleType(String onuOpModuleType) {
        this.onuOpModuleType = onuOpModuleType;
    }

    /**
     * set opticsModuleSubType
     *
     * @param opticsModuleSubType opticsModuleSubType
     */
    public void setOpticsModuleSubType(String opticsModuleSubType) {
        this.opticsModuleSubType = opticsModuleSubType;
    }
}
