package com.huawei.misara.srv.alarm.receiver.broadband.model;

/**
 * Description:聚合后的告警
 **/
public class AlarmAggInfo {
    /**
     * 告警状态默认值
     */
    public static final int ALARM_STATUS_DEFAULT = 0;
    /**
     * 告警已清除
     */
    public static final int ALARM_STATUS_RECOVERD = 1;
    /**
     * 告警未清除
     */
    public static final int ALARM_STATUS_PROCESS = 2;
    /**
     * 告警所发生的设备id
     */
    private String objName;
    /**
     * 告警担保所在的网元id
     */
    private String subObjName;
    /**
     * 告警担保的端口所在的网络端口上的实例的id
     */
    private String objInstance;
    /**
     * 原因描述
     */
    private String faultReason;
    /**
     * 开销字节数的当前值
     */
    private String curValue;
    /**
     * 事件时间
     */
    private long eventTime;
    /**
     * 清除时间
     */
    private long clearedTime;
    /**
     * 存在时间
     */
    private long existTime;
    /**
     * 状态
     */
    private int status;
    /**
     * 告警级别
     */
    private int severity;
    /**
     * 业务类型ID
     */
    private int mainTypeId;
    /**
     * 投诉类型ID
     */
    private int subTypeId;
    /**
     * 备注
     */
    private String userData;
    /**
     * 功能号
     */
    private long alarmSN;
    /**
     * 故障ID
     */
    private int faultId;
    /**
     * 业务周期
     */
    private int period;

    /**
     * 重写toString方法
     *
     * @return AlarmAggInfo
     */
    @Override
    public String toString() {
        return "AlarmAggInfo(objName=" + this.getObjName() + ", subObjName=" + this.getSubObjName()
                + ", objInstance=" + this.getObjInstance() + ", faultReason=" + this.getFaultReason()
                + ", curValue=" + this.getCurValue() + ", eventTime=" + this.getEventTime()
                + ", clearedTime=" + this.getClearedTime() + ", existTime=" + this.getExistTime()
                + ", status=" + this.getStatus() + ", severity=" + this.getSeverity()
                + ", mainTypeId=" + this.getMainTypeId() + ", subTypeId=" + this.getSubTypeId()
                + ", userData=" + this.getUserData() + ", alarmSN=" + this.getAlarmSN()
                + ", faultId=" + this.getFaultId() + ", period=" + this.getPeriod() + ")";
    }

    /**
     * 获取告警所发生的设备id
     *
     * @return objName
     */
    public String getObjName() {
        return this.objName;
    }

    /**
     * 获取告警担保所在的网元id
     *
     * @return subObjName
     */
    public String getSubObjName() {
        return this.subObjName;
    }

    /**
     * 获取告警担保的端口所在的网络端口上的实例id
     *
     * @return objInstance
     */
    public String getObjInstance() {
        return this.objInstance;
    }

    /**
     * 获取描述
     *
     * @return faultReason
     */
    public String getFaultReason() {
        return this.faultReason;
    }

    /**
     * 获取开销字节数的当前值
     *
     * @return curValue
     */
    public String getCurValue() {
        return this.curValue;
    }

    /**
     * 获取事件时间
     *
     * @return eventTime
     */
    public long getEventTime() {
        return this.eventTime;
    }

    /**
     * 获取清除时间
     *
     * @return clearedTime
     */
    public long getClearedTime() {
        return this.clearedTime;
    }

    /**
     * 获取存在时间
     *
     * @return existTime
     */
    public long getExistTime() {
        return this.existTime;
    }

    /**
     * 获取状态
     *
     * @return status
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 获取告警级别
     *
     * @return severity
     */
    public int getSeverity() {
        return this.severity;
    }

    /**
     * 获取业务类型ID
     *
     * @return mainTypeId
     */
    public int getMainTypeId() {
        return this.mainTypeId;
    }

    /**
     * 获取投诉类型ID
     *
     * @return subTypeId
     */
    public int getSubTypeId() {
        return this.subTypeId;
    }

    /**
     * 获取备注
     *
     * @return userData
     */
    public String getUserData() {
        return this.userData;
    }

    /**
     * 获取功能号
     *
     * @return alarmSN
     */
    public long getAlarmSN() {
        return this.alarmSN;
    }

    /**
     * 获取故障ID
     *
     * @return faultId
     */
    public int getFaultId() {
        return this.faultId;
    }

    /**
     * 获取业务周期
     *
     * @return period
     */
    public int getPeriod() {
        return this.period;
    }

    /**
     * 设置告警所发生的设备id
     *
     * @param objName 告警所发生的设备id
     */
    public void setObjName(String objName) {
        this.objName = objName;
    }

    /**
     * 设置告警担保所在的网元id
     *
     * @param subObjName 告警担保所在的网元id
     */
    public void setSubObjName(String subObjName) {
        this.subObjName = subObjName;
    }

    /**
     * 设置告警担保的端口所在的网络端口上的实例id
     *
     * @param objInstance 告警担保的端口所在的网络端口上的实例id
     */
    public void setObjInstance(String objInstance) {
        this.objInstance = objInstance;
    }

    /**
     * 设置描述
     *
     * @param faultReason 描述
     */
    public void setFaultReason(String faultReason) {
        this.faultReason = faultReason;
    }

    /**
     * 设置开销字节数的当前值
     *
     * @param curValue 开销字节数的当前值
     */
    public void setCurValue(String curValue) {
        this.curValue = curValue;
    }

    /**
     * 设置事件时间
     *
     * @param eventTime 事件时间
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    /**
     * 设置清除时间
     *
     * @param clearedTime 清除时间
     */
    public void setClearedTime(long clearedTime) {
        this.clearedTime = clearedTime;
    }

    /**
     * 设置存在时间
     *
     * @param existTime 存在时间
     */
    public void setExistTime(long existTime) {
        this.existTime = existTime;
    }

    /**
     * 设置状态
     *
     * @param status 状态
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 设置告警级别
     *
     * @param severity 告警级别
     */
    public void setSeverity(int severity) {
        this.severity = severity;
    }

    /**
     * 设置业务类型ID
     *
     * @param mainTypeId 业务类型ID
     */
    public void setMainTypeId(int mainTypeId) {
        this.mainTypeId = mainTypeId;
    }

    /**
     * 设置投诉类型ID
     *
     * @param subTypeId 投诉类型ID
     */
    public void setSubTypeId(int subTypeId) {
        this.subTypeId = subTypeId;
    }

    /**
     * 设置备注参数
     *
     * @param userData 备注参数
     */
    public void setUserData(String userData) {
        this.userData = userData;
    }

    /**
     * 设置功能号
     *
     * @param alarmSN 功能号
     */
    public void setAlarmSN(long alarmSN) {
        this.alarmSN = alarmSN;
    }

    /**
     * 设置故障ID
     *
     * @param faultId 故障ID
     */
    public void setFaultId(int faultId) {
        this.faultId = faultId;
    }

    /**
     * 设置业务周期
     *
     * @param period 业务周期
     */
    public void setPeriod(int period) {
        this.period = period;
    }
}
