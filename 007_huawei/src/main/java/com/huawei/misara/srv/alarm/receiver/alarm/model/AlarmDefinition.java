package com.huawei.misara.srv.alarm.receiver.alarm.model;

/**
 * 告警定义极简版视图
 */
public class AlarmDefinition {
    private String alarmId;

    private String alarmGroupId;

    private String originSystemType;

    private Integer category;

    private Integer eventType;

    private String alarmGroupName;

    private String alarmName;

    private String description;

    private Integer severity;

    private Integer clearCategory;

    /**
     * 获取alarmId
     *
     * @return alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * alarmGroupId
     *
     * @return alarmGroupId
     */
    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    /**
     * originSystemType
     *
     * @return originSystemType
     */
    public String getOriginSystemType() {
        return originSystemType;
    }

    /**
     * category
     *
     * @return category
     */
    public Integer getCategory() {
        return category;
    }

    /**
     * eventType
     *
     * @return eventType
     */
    public Integer getEventType() {
        return eventType;
    }

    /**
     * alarmGroupName
     *
     * @return alarmGroupName
     */
    public String getAlarmGroupName() {
        return alarmGroupName;
    }

    /**
     * alarmName
     *
     * @return alarmName
     */
    public String getAlarmName() {
        return alarmName;
    }

    /**
     * description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * severity
     *
     * @return severity
     */
    public Integer getSeverity() {
        return severity;
    }

    /**
     * clearCategory
     *
     * @return clearCategory
     */
    public Integer getClearCategory() {
        return clearCategory;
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
     * set alarmGroupId
     *
     * @param alarmGroupId alarmGroupId
     */
    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    /**
     * set originSystemType
     *
     * @param originSystemType originSystemType
     */
    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    /**
     * set category
     *
     * @param category category
     */
    public void setCategory(Integer category) {
        this.category = category;
    }

    /**
     * set eventType
     *
     * @param eventType eventType
     */
    public void setEventType(Integer eventType) {
        this.eventType = eventType;
    }

    /**
     * set alarmGroupName
     *
     * @param alarmGroupName alarmGroupName
     */
    public void setAlarmGroupName(String alarmGroupName) {
        this.alarmGroupName = alarmGroupName;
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
     * set description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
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
     * set clearCategory
     *
     * @param clearCategory clearCategory
     */
    public void setClearCategory(Integer clearCategory) {
        this.clearCategory = clearCategory;
    }

}
