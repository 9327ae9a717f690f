/*
 * Shared string constants: a configuration key, a positive-integer pattern and REST paths. The
 * scroll-query and forward-rule paths are package-private and used by the alarm service in this
 * package, while the other paths are public.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.externalservice;

/**
 * REGEX_POSITIVE_INT matches digit strings with no leading zero: "42" matches, but "0" and "042"
 * do not.
 */
public class FmAlarmConstant {

    /**
     * 配置键名
     */
    public static final String CFG_KEY = "fmAlarmCfg";

    /**
     * 正则：正整数
     */
    public static final String REGEX_POSITIVE_INT = "^[1-9]\\d*$";

    /**
     * 查询Current告警
     */
    static final String POST_UNCLEARED_ALARM = "/rest/fault/v1/current-alarms/scroll";

    /**
     * 查询History告警
     */
    static final String POST_CLEARED_ALARM = "/rest/fault/v1/history-alarms/scroll";

    /**
     * 订阅告警【双向订阅】
     */
    static final String POST_SUBSCRIBE_ALARM = "/rest/fault/v2/forward-rules";

    /**
     * 获取订阅数据
     */
    public static final String PUT_SUBSCRIBED_ALARMS = "/rest/proactivemaintainservice/v1/subscribedAlarms";

    /**
     * U2000获取订阅数据
     */
    public static final String PUT_SUBSCRIBED_U2000_ALARMS
            = "/rest/proactivemaintainservice/v1/subscribedAlarms/subscribedU2000Alarms";

    /**
     * 注册告警定义属性
     */
    public static final String PUT_ALARM_DEFINITIONS = "/rest/fault/v1/fmmaster/alarm-definitions";

    /**
     * 注册告警原因
     */
    public static final String PUT_ALARM_REASONS = "/rest/fault/v1/fmmaster/alarm-reasons";

}
