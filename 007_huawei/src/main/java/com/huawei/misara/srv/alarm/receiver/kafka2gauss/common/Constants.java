/*
 * Holds the constants shared by the fault receiver: string keys, numeric status codes, fault id
 * numbers in the nested FaultId class, id groupings, and lookup maps from reason or error-type
 * strings to numbers. Each public List and Map is wrapped unmodifiable after it is built, so
 * reading works and any change attempt throws UnsupportedOperationException. The status codes 1 to
 * 3 are the values FaultU2000RecoverUtil compares against kqiStatus, u2000Status and status.
 * Private fields are exposed only through getSingleUserFault. The class is never instantiated.
 */
package com.huawei.misara.srv.alarm.receiver.kafka2gauss.common;

import com.google.common.collect.Sets;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Constants
 *
 */
public final class Constants implements Serializable {
    /**
     * Separator for splitting cur value strings; the PON variant below uses a colon instead.
     */
    public static final String CURVALUE_SPLIT = "<>";

    public static final String PON_CURVALUE_SPLIT = ":";

    /**
     * Fixed key strings; they must match the exact spelling used by whoever reads or writes them,
     * since a typo silently misses.
     */
    public static final String FAULT_CAUSE_KEY = "fault_cause_key";

    public static final String CSN = "csn";

    public static final String UPDATE_LIST = "update_list";

    public static final String BREAK_ONU = "broken_onu";

    public static final String STATUS = "status";

    public static final String IP_ADDRESS = "ip";

    public static final String ALARM_LIST = "AlarmList";

    public static final String ALARM_CSN_LIST = "alarmCsnList";

    public static final String AVG_OFFLINE_TIMES = "avgOfflineTimes";

    public static final String FAULT_LOCATION = "fault_location";

    public static final String IMPACT_ONU = "impactOnu";

    public static final String ABANDON_CABLE_ID = "abandonCableId";

    /* 开关打开 */
    public static final int SWITCH_ON = 1;

    /* 故障恢复 */
    public static final int STATUS_RECOVERD = 1;

    /* 故障处理中 */
    public static final int STATUS_PROCESS = 2;

    /* 故障信息变更*/
    public static final int STATUS_UPDATE = 3;

    // 下行FEC纠正
    public static final int DOWN_FEC_CORRECTED = 1;
    
    // 下行FEC不可纠正
    public static final int DOWN_FEC_UNCORRECTED = 2;
    
    // 上行FEC纠正
    public static final int UP_FEC_CORRECTED = 3;
    
    // 上行FEC不可纠正
    public static final int UP_FEC_UNCORRECTED = 4;
    
    // 下行BIP
    public static final int DOWN_BIP = 5;
    
    // 上行BIP
    public static final int UP_BIP = 6;

    /**
     * This reason key is one of the two keys in REASON_TO_FAULT, where it maps to
     * SINGLE_ONT_OFFLINE_UNEXPECTED (5001).
     */
    public static final String ONT_UNEXPECTEDLY_OFFLINE_CABLE_REASON = "reason_5005";
    
    /**
     * Paired reason and detail keys for the optical cause; neither appears in REASON_TO_FAULT, so
     * looking them up there gives null.
     */
    public static final String ONT_UNEXPECTEDLY_OFFLINE_OPTICAL_REASON = "reason_5001";

    public static final String ONT_UNEXPECTEDLY_OFFLINE_OPTICAL_DETAIL = "detail_5001";
    
    public static final String INI_SINGLE_ONT_FAULT = "iniSingleOntFault";

    /**
     * Kept as the string "1", not an int, so it is compared with equals against string values.
     */
    public static final String INITIALIZED_STATUS = "1";
    
    public static final int TEN_MIN_TIMEOUT = 1;
    
    /**
     * Retry counts: 1 by default and 5 after a failure.
     */
    public static final int DEFAULT_RETRY_TIMES = 1;
    
    public static final int FAIL_RETRY_TIMES = 5;
    
    /**
     * Maximum number of rows requested per page when querying.
     */
    public static final int QUERY_PAGE_SIZE = 300;

    public static final String GPON = "GPON";

    public static final String SLASH = "/";

    /**
     * Unlike GPON and SLASH, this value carries a trailing space, which matters when building or
     * matching text.
     */
    public static final String SLASHGPON = "/GPON ";

    public static final int LENGTH_ONE = 1;

    /**
     * Holds a single id, ROUGE_FAUL (1050).
     */
    public static final List<Integer> FAULT_ID_UPDATE_IMPACT = 
        Collections.unmodifiableList(Arrays.asList(
            FaultId.ROUGE_FAUL));

    /**
     * Holds the seven ids 1051 to 1057, from OLT_UPLINK_PORT_INTERRUPT through
     * OLT_ENV_MONITOR_MODULE_FAULT, written as literals rather than FaultId names.
     */
    public static final List<Integer> NOT_NEED_TRANSLATE_FAULT = 
        Collections.unmodifiableList(Arrays.asList(1051, 1052,
            1053, 1054, 1055, 1056, 1057));

    /**
     * Same seven ids as NOT_NEED_TRANSLATE_FAULT, kept as a separate list, so a change to one list
     * does not carry over to the other.
     */
    public static final List<Integer> DOUBLE_SELECT_SEVERITY_CASE = 
        Collections.unmodifiableList(Arrays.asList(1051, 1052,
            1053, 1054, 1055, 1056, 1057));

    /* 包含多个指标的故障 */
    public static final List<Integer> MULTIPLE_INDICATORENUM_FAULT_ID = 
        Collections.unmodifiableList(Arrays.asList(1045, 1046,
            1047, 1041, 1042));

    // 事件类故障
    public static final List<Integer> INCIDENTLIST = Collections.unmodifiableList(Arrays.asList(
            FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, FaultId.MULTIPLE_OFFLINE,
            FaultId.SINGLE_ONT_UNSTABLE, FaultId.MULTIPLE_UNSTABLE,
            FaultId.SINGLE_ONT_WEAK_RX_POWER, FaultId.SINGLE_ONT_ERROR,
            FaultId.MULTI_ONT_ERROR, FaultId.SINGLE_OPTICAL_ATTENUATE
            ));
    
    /**
     * 标记故障
     */
    public static final List<Integer> MARK_FAULT_ID_LIST = 
        Collections.unmodifiableList(Arrays.asList(
            FaultId.SINGLE_ONT_WEAK_RX_POWER,
            FaultId.MULTIPLE_WEAK, 
            FaultId.SINGLE_OPTICAL_ATTENUATE,
            FaultId.MULTI_OPTICAL_ATTENUATE
            ));

    /**
     * PON口弱光和光衰故障
     */
    public static final List<Integer> PON_FAULT_ID_LIST =
        Collections.unmodifiableList(Arrays.asList(
                FaultId.MULTIPLE_WEAK,
                FaultId.MULTI_OPTICAL_ATTENUATE
        ));

    /* 需要重置故障点的故障 */
    public static final List<Integer> RESET_FAULT_POINT_NCIDENT_LIST = Collections.unmodifiableList(Arrays.asList(
            FaultId.SINGLE_ONT_ERROR, FaultId.MULTI_ONT_ERROR,
            FaultId.SINGLE_OPTICAL_ATTENUATE, FaultId.MULTI_OPTICAL_ATTENUATE
            ));

    /**
     * FaultId
     */
    public static final class FaultId {
        // ONT接收光功率过强
        public static final int STRONG_RX_OPTICAL_POWER = 1005;

        // OLT GE上下行口状态变化
        public static final int FREQUENT_CHANGE_OF_OLT_ETH_STATUS = 1013;

        // 光模块异常
        public static final int OPTICAL_MODULE_FAULT = 1020;

        // OLT GE端口接收流量超载
        public static final int HIGH_BANDWIDTH_USE_OLT_ETH_RX = 1034;

        // 上行端口接收光功率异常
        public static final int ABNORMAL_RX_OPT_POWER = 1041;
        
        // 上行端口发送光功率异常
        public static final int ABNORMAL_TX_OPT_POWER = 1042;
        
        // 上行端口队列丢包
        public static final int PORT_QUEUE_PACKET_LOSS = 1043;
        
        // 上行端口发送带宽占用过高
        public static final int HIGH_PORT_TX_BANDWIDTH_USAGE = 1045;
        
        // 上行端口接收带宽占用过高
        public static final int HIGH_PORT_RX_BANDWIDTH_USAGE = 1046;
        
        // 上行端口错包率过高
        public static final int HIGH_PORT_PACKAGE_ERROR_RATE = 1047;

        // OLT GE端口发送流量超载
        public static final int HIGH_BANDWIDTH_USE_OLT_ETH_TX = 1048;
        
        // PON光线路中断
        public static final int PON_OPTICAL_LINE_INTERRUPT = 1049;
        
        // PON口流氓ONT
        public static final int ROUGE_FAUL = 1050;
        
        // OLT上联端口中断
        public static final int OLT_UPLINK_PORT_INTERRUPT = 1051;
        
        // EMS纳管OLT中断
        public static final int EMS_DISCONNECT_OLT = 1052;
        
        // OLT电源模块故障
        public static final int OLT_POWER_MODULE_FAULT = 1053;
        
        // OLT单板故障
        public static final int OLT_SINGLE_BOARD_FAULT = 1054;
        
        // OLT风扇故障
        public static final int OLT_FAN_FAULT = 1055;
        
        // OLT时钟异常
        public static final int OLT_CLOCK_FAULT = 1056;
        
        // OLT环境监控告警
        public static final int OLT_ENV_MONITOR_MODULE_FAULT = 1057;
        
        // 单个ONT光功率偏弱
        public static final int SINGLE_ONT_WEAK_RX_POWER = 1058;
        
        // 多个ONT光功率偏弱
        public static final int MULTIPLE_WEAK = 1059;
        
        // 上联带宽峰值超过阈值
        public static final int UPPER_PORT_EXPANSION_CROSS_LIMIT = 1060;
        
        // PON口带宽峰值超过阈值
        public static final int PON_PORT_EXPANSION_CROSS_LIMIT = 1061;
        
        // OLT用户速率超限
        public static final int OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT = 1062;
        // 单个ONT意外下线
        public static final int SINGLE_ONT_OFFLINE_UNEXPECTED = 5001;
        
        // 多个ONT意外下线
        public static final int MULTIPLE_OFFLINE = 5002;
        
        // 单个ONT连续下线
        public static final int SINGLE_ONT_UNSTABLE = 5003;
        
        // 多个ONT连续下线
        public static final int MULTIPLE_UNSTABLE = 5004;
        
        // 单个ONT端口频繁出错
        public static final int SINGLE_ONT_ERROR = 5007;
        
        // 多个ONT端口频繁出错
        public static final int MULTI_ONT_ERROR = 5008;
        
        // 单个ONT光衰
        public static final int SINGLE_OPTICAL_ATTENUATE = 5009;
        
        // 多个ONT光衰
        public static final int MULTI_OPTICAL_ATTENUATE = 5010;
    }
    
    /**
     * TxPowerFaultType
     */
    public static final class TxPowerFaultType {
        // 单个ONT光功率偏弱(GPON)
        public static final int FAULT_GPON = 1;
        
        // 单个ONT光功率偏弱(10G-GPON)
        public static final int FAULT_10GPON = 2;
        
        // 单个ONT光功率偏弱(GPON&10G-GPON全信道)
        public static final int FAULT_ALL_CHANNEL = 3;
    }

    /**
     * GPON对应的ONT NNI Type取值
     */
    public static final List<String> ONT_NNI_TYPE_GPON = Collections.unmodifiableList(
            Collections.singletonList("1"));

    /**
     * 10GPON对应的ONT NNI Type取值
     */
    public static final List<String> ONT_NNI_TYPE_10GPON = Collections.unmodifiableList(
            Arrays.asList("2", "3"));

    /* ONT数量统计的键 */
    public static final String NUMS_GPON = "NUMS_GPON";

    /**
     * Count keys used alongside NUMS_GPON; each value is equal to its own name.
     */
    public static final String NUMS_10GPON = "NUMS_10GPON";

    public static final String NUMS_UNSUPPORT = "NUMS_UNSUPPORT";

    public static final String NUMS_ALL = "NUMS_ALL";

    /**
     * Maps a reason key to a fault id. It has two entries, and any other reason returns null from
     * get.
     */
    public static final Map<String, Integer> REASON_TO_FAULT;

    static {
        // Filled in a temporary HashMap and then wrapped, so the public field is fixed once the
        // class is loaded.
        Map<String, Integer> tmpReasonToFault = new HashMap<>();
        tmpReasonToFault.put(ONT_UNEXPECTEDLY_OFFLINE_CABLE_REASON, FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED);
        // Maps reason_5006 to MULTIPLE_OFFLINE (5002).
        tmpReasonToFault.put("reason_5006", FaultId.MULTIPLE_OFFLINE);
        REASON_TO_FAULT = Collections.unmodifiableMap(tmpReasonToFault);
    }

    /**
     * Six single-ONT fault ids, including STRONG_RX_OPTICAL_POWER (1005), which none of the public
     * id lists above contains.
     */
    private static final Set<Integer> SINGLE_USER_FAULT 
            = Sets.newHashSet(FaultId.SINGLE_ONT_ERROR, 
                    FaultId.STRONG_RX_OPTICAL_POWER,
                    FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, 
                    FaultId.SINGLE_ONT_UNSTABLE, FaultId.SINGLE_ONT_WEAK_RX_POWER,
                    FaultId.SINGLE_OPTICAL_ATTENUATE);

    /**
     * Returns the shared set itself, not a copy or an unmodifiable view, so callers must treat it
     * as read-only.
     */
    public static Set<Integer> getSingleUserFault() {
        return SINGLE_USER_FAULT;
    }

    /**
     * Maps lower-case error-type names to the indicator codes 1 to 6. For example, "up_bip" gives
     * UP_BIP (6). Keys are case sensitive, so "UP_BIP" gives null.
     */
    public static final Map<String, Integer> ERROR_TYPE_TO_INDICATOR_ENUM;

    static {
        // Each error-type name is paired with the matching FEC or BIP constant defined above,
        // which keeps the codes in one place.
        Map<String, Integer> tmpTypeToIndicator = new HashMap<>();
        tmpTypeToIndicator.put("down_fec_corrected", DOWN_FEC_CORRECTED);
        tmpTypeToIndicator.put("down_fec_uncorrected", DOWN_FEC_UNCORRECTED);
        tmpTypeToIndicator.put("up_fec_corrected", UP_FEC_CORRECTED);
        tmpTypeToIndicator.put("up_fec_uncorrected", UP_FEC_UNCORRECTED);
        tmpTypeToIndicator.put("down_bip", DOWN_BIP);
        tmpTypeToIndicator.put("up_bip", UP_BIP);
        ERROR_TYPE_TO_INDICATOR_ENUM = Collections.unmodifiableMap(tmpTypeToIndicator);
    }

    /**
     * Detail keys for the maximum value of each FEC and BIP counter type, all carrying the
     * "detail_" prefix.
     */
    public static final String MAX_UP_FEC_UNCORRECTED = "detail_max_up_fec_uncorrected";
    
    public static final String MAX_UP_FEC_CORRECTED = "detail_max_up_fec_corrected";
    
    public static final String MAX_DOWN_FEC_UNCORRECTED = "detail_max_down_fec_uncorrected";

    public static final String MAX_DOWN_FEC_CORRECTED = "detail_max_down_fec_corrected";
    
    public static final String MAX_UP_BIP = "detail_max_up_bip";

    public static final String MAX_DOWN_BIP = "detail_max_down_bip";

    /**
     * Detail key for the count of impacted users, with the same "detail_" prefix.
     */
    public static final String IMPACT_USER_COUNT = "detail_impact_user";

    /**
     * The private constructor blocks instantiation; all members are static.
     */
    private Constants() {
    }

    /**
     * A fixed serial version id for Serializable, although the class has no instance fields to
     * serialize.
     */
    private static final long serialVersionUID = -4473331822686748367L;
}
