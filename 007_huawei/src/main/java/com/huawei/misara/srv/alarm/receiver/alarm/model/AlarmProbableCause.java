package com.huawei.misara.srv.alarm.receiver.alarm.model;

/**
 * 告警可能原因
 */
public class AlarmProbableCause {
    private String alarmId;

    private String alarmGroupId;

    private String originSystemType;

    private int reasonId;

    private String causes;

    private String repairAction;

    /**
     * 获取alarmId
     *
     * @return alarmId
     */
    public String getAlarmId() {
        return alarmId;
    }

    /**
     * 获取alarmGroupId
     *
     * @return alarmGroupId
     */
    public String getAlarmGroupId() {
        return alarmGroupId;
    }

    /**
     * 获取originSystemType
     *
     * @return originSystemType
     */
    public String getOriginSystemType() {
        return originSystemType;
    }

    /**
     * 获取reasonId
     *
     * @return reasonId
     */
    public int getReasonId() {
        return reasonId;
    }

    /**
     * 获取causes
     *
     * @return causes
     */
    public String getCauses() {
        return causes;
    }

    /**
     * 获取repairAction
     *
     * @return repairAction
     */
    public String getRepairAction() {
        return repairAction;
    }

    /**
     * 设置alarmId
     *
     * @param alarmId alarmId
     */
    public void setAlarmId(String alarmId) {
        this.alarmId = alarmId;
    }

    /**
     * 设置alarmGroupId
     *
     * @param alarmGroupId alarmGroupId
     */
    public void setAlarmGroupId(String alarmGroupId) {
        this.alarmGroupId = alarmGroupId;
    }

    /**
     * 设置originSystemType
     *
     * @param originSystemType originSystemType
     */
    public void setOriginSystemType(String originSystemType) {
        this.originSystemType = originSystemType;
    }

    /**
     * 设置reasonId
     *
     * @param reasonId reasonId
     */
    public void setReasonId(int reasonId) {
        this.reasonId = reasonId;
    }

    /**
     * 设置causes
     *
     * @param causes causes
     */
    public void setCauses(String causes) {
        this.causes = causes;
    }

    /**
     * 设置repairAction
     *
     * @param repairAction repairAction
     */
    public void setRepairAction(String repairAction) {
        this.repairAction = repairAction;
    }
}
