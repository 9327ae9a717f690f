package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 弱光详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class WeakPowerDetail {
    @JsonProperty("csn")
    private String csn;

    @JsonProperty("oltName")
    private String oltName;

    @JsonProperty("oltIp")
    private String oltIp;

    @JsonProperty("ponName")
    private String ponName;

    @JsonProperty("eventTime")
    private long eventTime;

    @JsonProperty("clearedTime")
    private long clearedTime;

    @JsonProperty("faultPoint")
    private String faultPoint;

    @JsonProperty("rootCause")
    private String rootCause;

    @JsonProperty("status")
    private String status;

    @JsonProperty("existAffected")
    private String existAffected;

    @JsonProperty("weakOpticalPower")
    private String weakOpticalPower;

    @JsonProperty("recoveryDetail")
    private String recoveryDetail;

    @JsonProperty("onuCount")
    private String onuCount;

    @JsonProperty("onlineOnuCount")
    private String onlineOnuCount;

    @JsonProperty("onlineOnuList")
    private List<String> onlineOnuList;

    @JsonProperty("affectedOnuCount")
    private String affectedOnuCount;

    @JsonProperty("affectedOnuList")
    private List<String> affectedOnuList;

    @JsonProperty("brokenOnuCount")
    private String brokenOnuCount;

    @JsonProperty("brokenOnuList")
    private List<String> brokenOnuList;

    /**
     * get csn
     *
     * @return csn
     */
    public String getCsn() {
        return csn;
    }

    /**
     * set csn
     *
     * @param csn csn
     */
    public void setCsn(String csn) {
        this.csn = csn;
    }

    /**
     * get oltName
     *
     * @return oltName
     */
    public String getOltName() {
        return oltName;
    }

    /**
     * set oltName
     *
     * @param oltName oltName
     */
    public void setOltName(String oltName) {
        this.oltName = oltName;
    }

    /**
     * get oltIp
     *
     * @return oltIp
     */
    public String getOltIp() {
        return oltIp;
    }

    /**
     * set oltIp
     *
     * @param oltIp oltIp
     */
    public void setOltIp(String oltIp) {
        this.oltIp = oltIp;
    }

    /**
     * get ponName
     *
     * @return ponName
     */
    public String getPonName() {
        return ponName;
    }

    /**
     * set ponName
     *
     * @param ponName ponName
     */
    public void setPonName(String ponName) {
        this.ponName = ponName;
    }

    /**
     * get eventTime
     *
     * @return eventTime
     */
    public long getEventTime() {
        return eventTime;
    }

    /**
     * set eventTime
     *
     * @param eventTime eventTime
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * get clearedTime
     *
     * @return clearedTime
     */
    public long getClearedTime() {
        return clearedTime;
    }

    /**
     * set clearedTime
     *
     * @param clearedTime clearedTime
     */
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    /**
     * get faultPoint
     *
     * @return faultPoint
     */
    public String getFaultPoint() {
        return faultPoint;
    }

    /**
     * set faultPoint
     *
     * @param faultPoint faultPoint
     */
    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    /**
     * get rootCause
     *
     * @return rootCause
     */
    public String getRootCause() {
        return rootCause;
    }

    /**
     * set rootCause
     *
     * @param rootCause rootCause
     */
    public void setRootCause(String rootCause) {
        this.rootCause = rootCause;
    }

    /**
     * get status
     *
     * @return status
     */
    public String getStatus() {
        return status;
    }

    /**
     * set status
     *
     * @param status status
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * get existAffected
     *
     * @return existAffected
     */
    public String getExistAffected() {
        return existAffected;
    }

    /**
     * set existAffected
     *
     * @param existAffected existAffected
     */
    public void setExistAffected(String existAffected) {
        this.existAffected = existAffected;
    }

    /**
     * get weakOpticalPower
     *
     * @return weakOpticalPower
     */
    public String getWeakOpticalPower() {
        return weakOpticalPower;
    }

    /**
     * set weakOpticalPower
     *
     * @param weakOpticalPower weakOpticalPower
     */
    public void setWeakOpticalPower(String weakOpticalPower) {
        this.weakOpticalPower = weakOpticalPower;
    }

    /**
     * get recoveryDetail
     *
     * @return recoveryDetail
     */
    public String getRecoveryDetail() {
        return recoveryDetail;
    }

    /**
     * set recoveryDetail
     *
     * @param recoveryDetail recoveryDetail
     */
    public void setRecoveryDetail(String recoveryDetail) {
        this.recoveryDetail = recoveryDetail;
    }

    /**
     * get onuCount
     *
     * @return onuCount
     */
    public String getOnuCount() {
        return onuCount;
    }

    /**
     * set onuCount
     *
     * @param onuCount onuCount
     */
    public void setOnuCount(String onuCount) {
        this.onuCount = onuCount;
    }

    /**
     * get onlineOnuCount
     *
     * @return onlineOnuCount
     */
    public String getOnlineOnuCount() {
        return onlineOnuCount;
    }

    /**
     * set onlineOnuCount
     *
     * @param onlineOnuCount onlineOnuCount
     */
    public void setOnlineOnuCount(String onlineOnuCount) {
        this.onlineOnuCount = onlineOnuCount;
    }

    /**
     * get onlineOnuList
     *
     * @return onlineOnuList
     */
    public List<String> getOnlineOnuList() {
        return onlineOnuList;
    }

    /**
     * set onlineOnuList
     *
     * @param onlineOnuList onlineOnuList
     */
    public void setOnlineOnuList(List<String> onlineOnuList) {
        this.onlineOnuList = onlineOnuList;
    }

    /**
     * get affectedOnuCount
     *
     * @return affectedOnuCount
     */
    public String getAffectedOnuCount() {
        return affectedOnuCount;
    }

    /**
     * set affectedOnuCount
     *
     * @param affectedOnuCount affectedOnuCount
     */
    public void setAffectedOnuCount(String affectedOnuCount) {
        this.affectedOnuCount = affectedOnuCount;
    }

    /**
     * get affectedOnuList
     *
     * @return affectedOnuList
     */
    public List<String> getAffectedOnuList() {
        return affectedOnuList;
    }

    /**
     * set affectedOnuList
     *
     * @param affectedOnuList affectedOnuList
     */
    public void setAffectedOnuList(List<String> affectedOnuList) {
        this.affectedOnuList = affectedOnuList;
    }

    /**
     * get brokenOnuCount
     *
     * @return brokenOnuCount
     */
    public String getBrokenOnuCount() {
        return brokenOnuCount;
    }

    /**
     * set brokenOnuCount
     *
     * @param brokenOnuCount brokenOnuCount
     */
    public void setBrokenOnuCount(String brokenOnuCount) {
        this.brokenOnuCount = brokenOnuCount;
    }

    /**
     * get brokenOnuList
     *
     * @return brokenOnuList
     */
    public List<String> getBrokenOnuList() {
        return brokenOnuList;
    }

    /**
     * set brokenOnuList
     *
     * @param brokenOnuList brokenOnuList
     */
    public void setBrokenOnuList(List<String> brokenOnuList) {
        this.brokenOnuList = brokenOnuList;
    }
}
