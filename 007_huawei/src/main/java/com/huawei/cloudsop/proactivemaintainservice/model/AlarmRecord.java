package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 订阅推送的告警
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class AlarmRecord {
    @JsonProperty("alarmId")
    private String alarmId;

    @JsonProperty("csn")
    private long csn;

    @JsonProperty("alarmName")
    private String alarmName;

    @JsonProperty("category")
    private int category;

    @JsonProperty("clearType")
    private int clearType;

    @JsonProperty("cleared")
    private Integer cleared;

    @JsonProperty("occurUtc")
    private Long occurUtc;

    @JsonProperty("occurTime")
    private Long occurTime;

    @JsonProperty("clearUtc")
    private Long clearUtc;

    @JsonProperty("severity")
    private Integer severity;

    @JsonProperty("userData")
    private String userData;

    @JsonProperty("additionalInformation")
    private String additionalInformation;

    @JsonProperty("moi")
    private String moi;

    @JsonProperty("meName")
    private String meName;

    @JsonProperty("nativeMoDn")
    private String nativeMoDn;

    @JsonProperty("address")
    private String address;

    /**
     * get alarmId
     *
     * @return alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * set alarmId
     *
     * @param alarmId alarmId
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * get csn
     *
     * @return csn
     */
    public long getCsn() {
        return csn;
    }

    /**
     * set csn
     *
     * @param csn csn
     */
    public void setCsn(long csn) {
        this.csn = csn;
    }

    /**
     * get alarmName
     *
     * @return alarmName
     */
    public String getAlarmName() {
        return alarmName;
    }

    /**
     * set alarmName
     *
     * @param alarmName alarmName
     */
    public void setAlarmName(String alarmName) {
        this.alarmName = alarmName;
    }

    /**
     * get category
     *
     * @return category
     */
    public int getCategory() {
        return category;
    }

    /**
     * set category
     *
     * @param category category
     */
    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * get clearType
     *
     * @return clearType
     */
    public int getClearType() {
        return clearType;
    }

    /**
     * set clearType
     *
     * @param clearType clearType
     */
    public void setClearType(int clearType) {
        this.clearType = clearType;
    }

    /**
     * get cleared
     *
     * @return cleared
     */
    public Integer getCleared() {
        return cleared;
    }

    /**
     * set cleared
     *
     * @param cleared cleared
     */
    public void setCleared(Integer cleared) {
        this.cleared = cleared;
    }

    /**
     * get occurUtc
     *
     * @return occurUtc
     */
    public Long getOccurUtc() {
        return occurUtc;
    }

    /**
     * set occurUtc
     *
     * @param occurUtc occurUtc
     */
    public void setOccurUtc(Long occurUtc) {
        this.occurUtc = occurUtc;
    }

    /**
     * get occurTime
     *
     * @return occurTime
     */
    public Long getOccurTime() {
        return occurTime;
    }

    /**
     * set occurTime
     *
     * @param occurTime occurTime
     */
    public void setOccurTime(Long occurTime) {
        this.occurTime = occurTime;
    }

    /**
     * get clearUtc
     *
     * @return clearUtc
     */
    public Long getClearUtc() {
        return clearUtc;
    }

    /**
     * set clearUtc
     *
     * @param clearUtc clearUtc
     */
    public void setClearUtc(Long clearUtc) {
        this.clearUtc = clearUtc;
    }

    /**
     * get severity
     *
     * @return severity
     */
    public Integer getSeverity() {
        return severity;
    }

    /**
     * set severity
     *
     * @param severity severity
     */
    public void setSeverity(Integer severity) {
        this.severity = severity;
    }

    /**
     * get userData
     *
     * @return userData
     */
    public String getUserData() {
        return userData;
    }

    /**
     * set userData
     *
     * @param userData userData
     */
    public void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * get additionalInformation
     *
     * @return additionalInformation
     */
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    /**
     * set additionalInformation
     *
     * @param additionalInformation additionalInformation
     */
    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    /**
     * get moi
     *
     * @return moi
     */
    public String getMoi() {
        return moi;
    }

    /**
     * set moi
     *
     * @param moi moi
     */
    public void setMoi(String moi) {
        this.moi = moi;
    }

    /**
     * get meName
     *
     * @return meName
     */
    public String getMeName() {
        return meName;
    }

    /**
     * set meName
     *
     * @param meName meName
     */
    public void setMeName(String meName) {
        this.meName = meName;
    }

    /**
     * get nativeMoDn
     *
     * @return nativeMoDn
     */
    public String getNativeMoDn() {
        return nativeMoDn;
    }

    /**
     * set nativeMoDn
     *
     * @param nativeMoDn nativeMoDn
     */
    public void setNativeMoDn(String nativeMoDn) {
        this.nativeMoDn = nativeMoDn;
    }

    /**
     * get address
     *
     * @return address
     */
    public String getAddress() {
        return address;
    }

    /**
     * set address
     *
     * @param address address
     */
    public void setAddress(String address) {
        this.address = address;
    }
}
