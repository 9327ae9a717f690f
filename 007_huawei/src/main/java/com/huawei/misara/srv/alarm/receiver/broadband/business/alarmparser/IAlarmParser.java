package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import com.huawei.misara.srv.alarm.receiver.broadband.model.AlarmInfo;

import java.util.regex.Pattern;

/**
 * U2000告警解析器: 从告警中解析出故障对象和故障点
 */
public interface IAlarmParser {
    /**
     * 告警附加信息中的OLT IP, 如 "OLTIP=10.1.1.1, ..."; 第1组为IP
     */
    Pattern ADD_PATTERN = Pattern.compile("OLTIP=([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3})");

    /**
     * 解析告警对象, 结果由各getter返回
     *
     * @param alarmInfo 告警
     * @return 解析成功返回true
     */
    boolean parseObjectName(AlarmInfo alarmInfo);

    /**
     * 故障对象名称
     *
     * @return objectName
     */
    String getObjectName();

    /**
     * 故障对象ID
     *
     * @return objectId
     */
    String getObjectId();

    /**
     * 故障点名称
     *
     * @return subObjName
     */
    String getSubObjName();

    /**
     * 故障点ID
     *
     * @return subObjId
     */
    String getSubObjId();

    /**
     * 故障附加数据
     *
     * @return userData
     */
    String getUserData();

    /**
     * 故障当前值
     *
     * @return currentValue
     */
    String getCurrentValue();
}
