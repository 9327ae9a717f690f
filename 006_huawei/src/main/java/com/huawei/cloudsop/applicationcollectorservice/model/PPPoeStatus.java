/*
 * Reports the state of a PPPoE dialing check: the query status, dial status, offline-reason query
 * status, failure and offline reasons, and a time string. Java code fills it through the setters,
 * and Jackson writes the private fields out as JSON. Unknown keys are ignored when reading.
 */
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
     * set status
     *
     * @param status status
     */
    public void setStatus(int status) {
        // status is an int that starts at 0, which is neither 200 (done) nor 500 (still querying).
        // A 0 in the output therefore means the status was never set.
        this.status = status;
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
     * set offlineStatus
     *
     * @param offlineStatus offlineStatus
     */
    public void setOfflineStatus(String offlineStatus) {
        this.offlineStatus = offlineStatus;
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
     * set offlineFailReason
     *
     * @param offlineFailReason offlineFailReason
     */
    public void setOfflineFailReason(String offlineFailReason) {
        this.offlineFailReason = offlineFailReason;
    }

    /**
     * set time
     *
     * @param time time
     */
    public void setTime(String time) {
        // time is kept as a string in whatever format the caller supplies, and nothing here parses
        // or checks it.
        this.time = time;
    }
}
