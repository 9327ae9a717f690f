package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障详情
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultDetail {
    @JsonProperty("id")
    private long id;

    @JsonProperty("uuid")
    private long uuid;

    @JsonProperty("csn")
    private String csn;

    @JsonProperty("csns")
    private String csns;

    @JsonProperty("faultId")
    private int faultId;

    @JsonProperty("faultAlarmId")
    private String faultAlarmId;

    @JsonProperty("faultAlarmSn")
    private String faultAlarmSn;

    @JsonProperty("mainType")
    private int mainType;

    @JsonProperty("subType")
    private int subType;

    @JsonProperty("category")
    private int category;

    @JsonProperty("status")
    private int status;

    @JsonProperty("faultLevel")
    private int faultLevel;

    @JsonProperty("faultObject")
    private String faultObject;

    @JsonProperty("faultObjectId")
    private String faultObjectId;

    @JsonProperty("faultPoint")
    private String faultPoint;

    @JsonProperty("faultPointId")
    private String faultPointId;

    @JsonProperty("faultReason")
    private String faultReason;

    @JsonProperty("faultCauseKey")
    private String faultCauseKey;

    @JsonProperty("currentValue")
    private String currentValue;

    @JsonProperty("extAttr")
    private String extAttr;

    @JsonProperty("userData")
    private String userData;

    @JsonProperty("impactUsers")
    private String impactUsers;

    @JsonProperty("eventTime")
    private long eventTime;

    @JsonProperty("clearedTime")
    private long clearedTime;

    @JsonProperty("existTime")
    private long existTime;

    @JsonProperty("emergency")
    private int emergency;

    @JsonProperty("impact")
    private int impact;

    @JsonProperty("resUuid")
    private String resUuid;

    @JsonProperty("devID")
    private String devID;

    /**
     * get id
     *
     * @return id
     */
    public long getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * get uuid
     *
     * @return uuid
     */
    public long getUuid() {
        return uuid;
    }

    /**
     * set uuid
     *
     * @param uuid uuid
     */
    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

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
     * get csns
     *
     * @return csns
     */
    public String getCsns() {
        return csns;
    }

    /**
     * set csns
     *
     * @param csns csns
     */
    public void setCsns(String csns) {
        this.csns = csns;
    }

    /**
     * get faultId
     *
     * @return faultId
     */
    public int getFaultId() {
        return faultId;
    }

    /**
     * set faultId
     *
     * @param faultId faultId
     */
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    /**
     * get faultAlarmId
     *
     * @return faultAlarmId
     */
    public String getFaultAlarmId() {
        return faultAlarmId;
    }

    /**
     * set faultAlarmId
     *
     * @param faultAlarmId faultAlarmId
     */
    public void setFaultAlarmId(String faultAlarmId) {
        this.faultAlarmId = faultAlarmId;
    }

    /**
     * get faultAlarmSn
     *
     * @return faultAlarmSn
     */
    public String getFaultAlarmSn() {
        return faultAlarmSn;
    }

    /**
     * set faultAlarmSn
     *
     * @param faultAlarmSn faultAlarmSn
     */
    public void setFaultAlarmSn(String faultAlarmSn) {
        this.faultAlarmSn = faultAlarmSn;
    }

    /**
     * get mainType
     *
     * @return mainType
     */
    public int getMainType() {
        return mainType;
    }

    /**
     * set mainType
     *
     * @param mainType mainType
     */
    public void setMainType(int mainType) {
        this.mainType = mainType;
    }

    /**
     * get subType
     *
     * @return subType
     */
    public int getSubType() {
        return subType;
    }

    /**
     * set subType
     *
     * @param subType subType
     */
    public void setSubType(int subType) {
        this.subType = subType;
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
     * get status
     *
     * @return status
     */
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
     * get faultLevel
     *
     * @return faultLevel
     */
    public int getFaultLevel() {
        return faultLevel;
    }

    /**
     * set faultLevel
     *
     * @param faultLevel faultLevel
     */
    public void setFaultLevel(int faultLevel) {
        this.faultLevel = faultLevel;
    }

    /**
     * get faultObject
     *
     * @return faultObject
     */
    public String getFaultObject() {
        return faultObject;
    }

    /**
     * set faultObject
     *
     * @param faultObject faultObject
     */
    public void setFaultObject(String faultObject) {
        this.faultObject = faultObject;
    }

    /**
     * get faultObjectId
     *
     * @return faultObjectId
     */
    public String getFaultObjectId() {
        return faultObjectId;
    }

    /**
     * set faultObjectId
     *
     * @param faultObjectId faultObjectId
     */
    public void setFaultObjectId(String faultObjectId) {
        this.faultObjectId = faultObjectId;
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
     * get faultPointId
     *
     * @return faultPointId
     */
    public String getFaultPointId() {
        return faultPointId;
    }

    /**
     * set faultPointId
     *
     * @param faultPointId faultPointId
     */
    public void setFaultPointId(String faultPointId) {
        this.faultPointId = faultPointId;
    }

    /**
     * get faultReason
     *
     * @return faultReason
     */
    public String getFaultReason() {
        return faultReason;
    }

    /**
     * set faultReason
     *
     * @param faultReason faultReason
     */
    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    /**
     * get faultCauseKey
     *
     * @return faultCauseKey
     */
    public String getFaultCauseKey() {
        return faultCauseKey;
    }

    /**
     * set faultCauseKey
     *
     * @param faultCauseKey faultCauseKey
     */
    public void setFaultCauseKey(String faultCauseKey) {
        this.faultCauseKey = faultCauseKey;
    }

    /**
     * get currentValue
     *
     * @return currentValue
     */
    public String getCurrentValue() {
        return currentValue;
    }

    /**
     * set currentValue
     *
     * @param currentValue currentValue
     */
    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
    }

    /**
     * get extAttr
     *
     * @return extAttr
     */
    public String getExtAttr() {
        return extAttr;
    }

    /**
     * set extAttr
     *
     * @param extAttr extAttr
     */
    public void setExtAttr(String extAttr) {
        this.extAttr = extAttr;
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
     * get impactUsers
     *
     * @return impactUsers
     */
    public String getImpactUsers() {
        return impactUsers;
    }

    /**
     * set impactUsers
     *
     * @param impactUsers impactUsers
     */
    public void setImpactUsers(String impactUsers) {
        this.impactUsers = impactUsers;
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
     * get existTime
     *
     * @return existTime
     */
    public long getExistTime() {
        return existTime;
    }

    /**
     * set existTime
     *
     * @param existTime existTime
     */
    public void setExistTime(long existTime) {
        this.existTime = existTime;
    }

    /**
     * get emergency
     *
     * @return emergency
     */
    public int getEmergency() {
        return emergency;
    }

    /**
     * set emergency
     *
     * @param emergency emergency
     */
    public void setEmergency(int emergency) {
        this.emergency = emergency;
    }

    /**
     * get impact
     *
     * @return impact
     */
    public int getImpact() {
        return impact;
    }

    /**
     * set impact
     *
     * @param impact impact
     */
    public void setImpact(int impact) {
        this.impact = impact;
    }

    /**
     * get resUuid
     *
     * @return resUuid
     */
    public String getResUuid() {
        return resUuid;
    }

    /**
     * set resUuid
     *
     * @param resUuid resUuid
     */
    public void setResUuid(String resUuid) {
        this.resUuid = resUuid;
    }

    /**
     * get devID
     *
     * @return devID
     */
    public String getDevID() {
        return devID;
    }

    /**
     * set devID
     *
     * @param devID devID
     */
    public void setDevID(String devID) {
        this.devID = devID;
    }
}
