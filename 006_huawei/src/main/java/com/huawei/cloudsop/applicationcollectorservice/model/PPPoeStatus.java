package com.huawei.cloudsop.applicationcollectorservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * PPPoE拨号状态
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class PPPoeStatus {

    /**
     * 查询状态: 200完成, 500查询中
     */
    @JsonProperty("status")
    private int status = 0;

    /**
     * 拨号状态
     */
    @JsonProperty("pppoeStatus")
    private String pppoeStatus = null;

    /**
     * 离线原因查询状态
     */
    @JsonProperty("offlineStatus")
    private String offlineStatus = null;

    /**
     * 拨号失败原因
     */
    @JsonProperty("failReason")
    private String failReason = null;

    /**
     * 离线原因
     */
    @JsonProperty("offlineFailReason")
    private String offlineFailReason = null;

    /**
     * 时间
     */
    @JsonProperty("time")
    private String time = null;

    /**
     * get status
     *
     * @return status
     */
    @JsonProperty("status")
    public int getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * get pppoeStatus
     *
     * @return pppoeStatus
     */
    @JsonProperty("pppoeStatus")
    public String getPppoeStatus() {
        return pppoeStatus;
    }

    /**
     * set pppoeStatus
     *
     * @param pppoeStatus pppoeStatus
     */
    public void setPppoeStatus(String pppoeStatus) {
        this.pppoeStatus = pppoeStatus;
    }

    /**
     * get offlineStatus
     *
     * @return offlineStatus
     */
    @JsonProperty("offlineStatus")
    public String getOfflineStatus() {
        return offlineStatus;
    }

    /**
     * set offlineStatus
     *
     * @param offlineStatus offlineStatus
     */
    public void setOfflineStatus(String offlineStatus) {
        this.offlineStatus = offlineStatus;
    }

    /**
     * get failReason
     *
     * @return failReason
     */
    @JsonProperty("failReason")
    public String getFailReason() {
        return failReason;
    }

    /**
     * set failReason
     *
     * @param failReason failReason
     */
    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    /**
     * get offlineFailReason
     *
     * @return offlineFailReason
     */
    @JsonProperty("offlineFailReason")
    public String getOfflineFailReason() {
        return offlineFailReason;
    }

    /**
     * set offlineFailReason
     *
     * @param offlineFailReason offlineFailReason
     */
    public void setOfflineFailReason(String offlineFailReason) {
        this.offlineFailReason = offlineFailReason;
    }

    /**
     * get time
     *
     * @return time
     */
    @JsonProperty("time")
    public String getTime() {
        return time;
    }

    /**
     * set time
     *
     * @param time time
     */
    public void setTime(String time) {
        this.time = time;
    }
}
