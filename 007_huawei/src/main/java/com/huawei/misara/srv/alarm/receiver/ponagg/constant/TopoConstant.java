/*
 * Holds shared constants for fault topology text and classification: separators for joining
 * segments, integer codes for fault point kinds, fault source codes, PON optical alarm enum IDs
 * and default severities. The private constructor leaves only static use.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.constant;

/**
  * 拓扑信息常量类
  */
public final class TopoConstant {
    /**
     * This constant, FAULT_LAST_FIBER_STRING and SPACE_BAR all hold " - ", while
     * FAULT_MULTONT_WEAK_TYPE_STRING is ":".
     */
    public static final String FAULT_PON_FIBER_TYPE_STRING = " - ";

    public static final String FAULT_MULTONT_WEAK_TYPE_STRING = ":";

    public static final String FAULT_LAST_FIBER_STRING = " - ";

    /**
     * Codes 0 to 6 form a contiguous range, and each fault point kind has a distinct value.
     */
    public static final int FAULT_NE_TYPE = 0;

    public static final int FAULT_PON_FIBER_TYPE = 1;

    public static final int FAULT_ONT_TYPE = 2;

    public static final int FAULT_MULTONT_WEAK_TYPE = 3;

    public static final int FAULT_DROP_FIBER_SELF_LEARN = 4;

    public static final int FAULT_PON_TYPE = 5;

    public static final int FAULT_SINGLE_ONT_FIBER = 6;

    /**
     * FAULT_TYPE (2) and CUASE_TYPE (1) equal FAULT_ONT_TYPE and FAULT_PON_FIBER_TYPE in value, so
     * an int alone doesn't show which group it came from.
     */
    public static final int FAULT_TYPE = 2;

    public static final int CUASE_TYPE = 1;

    /**
     * Sits beside IPT_FAULT_SOURCE (5) and OPTICAL_FAULT_SOURCE (2), whose values are the two
     * entries of PonFaultConstant.FAULT_SOURCE_ROOT_CAUSE.
     */
    public static final int FAULT_SOURCE_AI = 4;

    /**
     * 数字5
     */
    public static final int FIVE_SIZE = 5;

    /**
     * 数字2
     */
    public static final int TWO_SIZE = 2;

    /**
     * 数字1
     */
    public static final int ONE_SIZE = 1;

    /**
     * 斜杠，用来连接neId。
     *
     */
    public static final String SLASH = "/";

    /**
     * 空格-用来模版组装
     */
    public static final String SPACE_BAR = " - ";

    /**
     * 逗号
     */
    public static final String COMMA = ",";

    /**
     * 故障详情中故障实体id的前缀
     */
    public static final String FAULT_OBJECT_ID = "faultObjectId=";

    /**
     * IPT故障原因
     */
    public static final int IPT_FAULT_REASON = 10;

    /**
     * 根因分析
     */
    public static final int IPT_FAULT_SOURCE = 5;

    /**
     * 光模块故障
     */
    public static final int OPTICAL_FAULT_SOURCE = 2;

    /**
     * PON光告警ID-LOS，以便识别出PON光告警
     */
    public static final int LOS_ALARM_ENUM_ID = 1;

    /**
     * PON光告警ID-DGI，以便识别出PON光告警
     */
    public static final int DGI_ALARM_ENUM_ID = 9999;

    /**
     * PON光告警ID-LOSI，以便识别出PON光告警
     */
    public static final int LOSI_ALARM_ENUM_ID = 2;

    /**
     * PON光告警ID-LOFI，以便识别出PON光告警
     */
    public static final int LOFI_ALARM_ENUM_ID = 3;

    /**
     * PON光告警ID-SFI，以便识别出PON光告警
     */
    public static final int SFI_ALARM_ENUM_ID = 4;

    /**
     * PON光告警ID-LOAMI，以便识别出PON光告警
     */
    public static final int LOAMI_ALARM_ENUM_ID = 6;

    /**
     * PON光告警ID-ROGUE_ONTS，以便识别出PON光告警
     */
    public static final int ROGUE_ONTS_ALARM_ENUM_ID = 41;

    /**
     * PON光告警ID-PON_OPTICAL_ABSENT，以便识别出PON光告警
     */
    public static final int PON_OPTICAL_ABSENT_ALARM_ENUM_ID = 42;

    /**
     * PON光告警默认告警级别
     */
    public static final int PON_ALARM_DEFAULT_SEVERITY = 2;

    /**
     * ONT光告警默认告警级别
     */
    public static final int ONT_ALARM_DEFAULT_SEVERITY = 4;

    /**
     * 构造函数
     */
    private TopoConstant() {
    }
}
