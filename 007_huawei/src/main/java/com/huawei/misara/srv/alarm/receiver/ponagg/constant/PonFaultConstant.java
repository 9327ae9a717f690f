/*
 * Holds shared constants for the PON fault flow: a Kafka topic and group name, batch sizes, time
 * spans in milliseconds, numeric fault IDs, root-cause (RC) code strings and lookup tables.
 * Several lists and maps are built from the fault ID constants, so changing an ID also changes
 * their contents. Every collection is wrapped as unmodifiable over Arrays.asList or a filled
 * HashMap, so entries can't be added or removed after class loading. The private constructor means
 * the class is used only through its static members.
 */
package com.huawei.misara.srv.alarm.receiver.ponagg.constant;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pon故障信息常量类
  */
 public final class PonFaultConstant {
    /**
     * kafka每一批数据入库数量
     */
    public static final int INSERT_PACKAGE_SIZE = 300;

    /**
     * kafka每一批数据入库数量
     */
    public static final int INSERT_SMALL_PACKAGE_SIZE = 100;

    /**
     * 订阅的服务信道
     */
    public static final String DATASETNAME = "topic_faultdetail_home_pondiagnose_alarm_extend";

    /**
     * 订阅的服务信道组ID
     */
    public static final String GROUPID = "frv_pon_fault_detail_extend";

    public static final String FAULT_POINT_UNKNOWN = "UNKNOWN";

    /**
     * 2,592,000,000 ms is 30 × 86,400,000, which is thirty days of DAY rather than a calendar
     * month.
     */
    public static final long ONEMONTH = 2592000000L;

    /**
     * 十三小时（毫秒）
     */
    public static final long THIRTEEN_HOUR = 46800000L;

    /**
     * 十四小时（毫秒）
     */
    public static final long FOURTEEN_HOUR = 50400000L;

    /**
     * 故障来源为根因故障分类
     */
    public static final List<Integer> FAULT_SOURCE_ROOT_CAUSE = Collections.unmodifiableList(
        Arrays.asList(2, 5));

    /**
     * Evaluated at compile time to 86,400,000 ms. The 1000L factor makes the final product a long.
     */
    public static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * 日志结尾数据量
     */
    public static final int LOG_SIZE = 50;

    /**
     * 弱光指示符,1为弱光
     */
    public static final int WEAK_OPTICAL_FLAG = 1;

    /**
     * 收光值指示符,2为收光值
     */
    public static final int RX_OPTICAL_FLAG = 2;

    /**
     * 没有修复的
     */
    public static final int NOT_RECOVERED = 2;

    /**
     * PON 故障id:高误码率
     */
    public static final int FAULT_ID_HIGH_BER_ONT = 1001;

    /**
     * PON 故障id:收光值过强
     */
    public static final int FAULT_ID_STRONG_RX_OPTICAL_POWER = 1005;

    /**
     * PON 故障id:收光值过弱
     */
    public static final int FAULT_ID_WEAK_RX_OPTICAL_POWER = 1006;

    /**
     * PON 故障id:发光功率异常
     */
    public static final int FAULT_ID_ABNORMAL_TX_OPT_POWER = 1042;

    /**
     * PON 故障id:PON光路载波信号丢失
     */
    public static final int FAULT_ID_PON_OPTICAL_LINE_INTERRUPT = 1049;

    /**
     * PON 故障id:ONT单点意外离线
     */
    public static final int FAULT_ID_SINGLE_ONT_OFFLINE_UNEXPECTED = 5001;

    /**
     * PON 故障id:多ONT同时离线
     */
    public static final int FAULT_ID_MULTIPLE_OFFLINE = 5002;

    /**
     * PON 故障id:单用户断续
     */
    public static final int FAULT_ID_UNSTABLE_SINGLE = 5003;

    /**
     * PON 故障id:多用户断续
     */
    public static final int FAULT_ID_UNSTABLE_MULTIPLE = 5004;

    /**
     * PON 故障id:PON口出局故障
     */
    public static final int FAULT_ID_CABLE_INCIDENT = 5006;

    /**
     * PON 故障id:单点故障
     */
    public static final int FAULT_ID_SINGLE_ONT_ERROR = 5007;

    /**
     * PON 故障id:多点故障
     */
    public static final int FAULT_ID_MULTI_ONT_ERROR = 5008;

    /**
     * PON 故障id:单点光功率衰减故障
     */
    public static final int SINGLE_OPTICAL_ATTENUATE = 5009;

    /**
     * PON 故障id:多点光功率衰减故障
     */
    public static final int MULTI_OPTICAL_ATTENUATE = 5010;

    /**
     * PON 故障id:ONT单点收光功率异常或ODN损耗异常（弱光）故障
     */
    public static final int FAULT_ID_SINGLE_ONT_WEAK_RX_POWER = 1058;

    /**
     * PON 故障id:口到用户的链路可能存在质量差（某些ONU）故障
     */
    public static final int FAULT_ID_MULTIPLE_WEAK = 1059;

    /**
     * 故障切换key
     */
    public static final String SWITCH_CONFIG_KEY = "EnableUnstableExport";

    /**
     * 正则匹配零和正整数
     */
    public static final String REGEX_ZERO_INT = "^[0-9]\\d*$";

    /**
     * 灰onu关联弱光key
     */
    public static final String WEAK_ONUS_KEY = "involved_down_weak_onus=";

    /**
     * AI添加字段
     */
    public static final String APPEND_INFO = "append_info";

    /**
     * 不稳定故障ID
     */
    public static final List<Integer> UNSTABLE_FAULTS = Collections.unmodifiableList(
        Arrays.asList(FAULT_ID_UNSTABLE_SINGLE, FAULT_ID_UNSTABLE_MULTIPLE));

    /**
     * PON口多点故障
     */
    public static final List<Integer> PON_MULITI_ONT_FAULT = Collections.unmodifiableList(

        // 多ONT同时离线、多用户断续、PON口出局故障、多点故障、多点光功率衰减
        Arrays.asList(FAULT_ID_MULTIPLE_OFFLINE, FAULT_ID_UNSTABLE_MULTIPLE, FAULT_ID_CABLE_INCIDENT,
            FAULT_ID_MULTI_ONT_ERROR, MULTI_OPTICAL_ATTENUATE));

    /**
     * PON口弱光衰减故障原因
     */
    public static final List<String> PON_DETERIORATES_RCS = Collections.unmodifiableList(
        Arrays.asList("rc5", "rc6", "rc7", "rc8"));

    /**
     * 主干光纤标识
     */
    public static final String FEEDER_FIBER = "2";

    /**
     * The upper-case "RC…" strings match the entries of FAULT_RC. String comparison is
     * case-sensitive, so they don't equal the lower-case "rc…" codes used by PON_DETERIORATES_RCS
     * and the maps below.
     */
    public static final String RC1 = "RC1";

    /**
     * Holds "RC4", the upper-case twin of RC4, which holds "rc4".
     */
    public static final String RC4_CAP = "RC4";

    public static final String RC5 = "RC5";

    public static final String RC6 = "RC6";

    public static final String RC7 = "RC7";

    public static final String RC8 = "RC8";

    public static final String RC11 = "RC11";

    public static final String RC17 = "RC17";

    public static final String RC18 = "RC18";

    public static final String RC19 = "RC19";

    /**
     * Private, so its only use is inside FAULT_RC in this class.
     */
    private static final String RC20 = "RC20";

    /**
     * Lower-case, unlike the "RC30" literal inside FAULT_RC.
     */
    public static final String RC30 = "rc30";

    public static final String RC4 = "rc4";

    public static final int NUMBER_ZERO = 0;

    /**
     * PonFaultDataConsumer passes this value to both of its batch-take calls.
     */
    public static final int NUMBER_ONE = 1;

    /**
     * A String, not an int. It equals the "10" key of FAULT_POINT_MAP, which maps to
     * "causetype_10".
     */
    public static final String CAUSE_FAULT_REASON_CABLE = "10";

    /**
     * Same value as the 5 in FAULT_SOURCE_ROOT_CAUSE and TopoConstant.IPT_FAULT_SOURCE.
     */
    public static final int CAUSE_FAULT_SOURCE_BASE_INV = 5;

    /**
     * 5005、5006：PON口出局故障
     */
    public static final List<String> PON_OFFLINE_FAULT_WITH_CABLE = Collections.unmodifiableList(
        Arrays.asList("reason_5005",
            "reason_" + FAULT_ID_CABLE_INCIDENT));

    /**
     * 5006：PON口出局故障 5007：单点故障 5008：多点故障 5009：单点光衰 5010：多点光衰
     */
    public static final List<String> PON_POINT_FAULT_WITH_JSON = Collections.unmodifiableList(
        Arrays.asList("reason_" + FAULT_ID_CABLE_INCIDENT, "reason_" + FAULT_ID_SINGLE_ONT_ERROR,
            "reason_" + FAULT_ID_MULTI_ONT_ERROR, "reason_" + SINGLE_OPTICAL_ATTENUATE,
            "reason_" + MULTI_OPTICAL_ATTENUATE));

    /**
     * 构造函数
     */
    private PonFaultConstant() {
    }

    /**
     * 故障ID对应的RC分类map
     */
    public static final Map<Integer, List<String>> FAULT_RC = Collections.unmodifiableMap(
        new HashMap<Integer, List<String>>() {
            private static final long serialVersionUID = 6000491631604727365L;

            {
                // Maps eight fault IDs (1001, 1005, 1042, 1049 and 5001 to 5004) to their
                // upper-case RC codes. Any other ID, such as 1006, 5006 or 1058, gets null from
                // get. The map is filled by an anonymous HashMap initializer and then wrapped.
                put(FAULT_ID_HIGH_BER_ONT,
                    Arrays.asList("RC3", "RC5", "RC6", "RC7", "RC8", "RC10", "RC11",
                        "RC15",
                        "RC17", "RC18", "RC19", RC20));
                // Both 1005 and 1042 have a single-code list.
                put(FAULT_ID_STRONG_RX_OPTICAL_POWER, Arrays.asList(RC11));
                put(FAULT_ID_ABNORMAL_TX_OPT_POWER, Arrays.asList(RC1));
                // Uses the literal "RC4", which equals RC4_CAP, alongside "RC12".
                put(FAULT_ID_PON_OPTICAL_LINE_INTERRUPT, Arrays.asList("RC4", "RC12"));
                put(FAULT_ID_SINGLE_ONT_OFFLINE_UNEXPECTED,
                    Arrays.asList(RC4_CAP, RC5, RC6, RC8, "RC10", "RC30"));
                put(FAULT_ID_MULTIPLE_OFFLINE, Arrays.asList(RC1, RC4_CAP, RC5, RC6, RC8, "RC12", "RC30"));
                // Thirteen codes: the twelve listed for 1001 plus RC4.
                put(FAULT_ID_UNSTABLE_SINGLE,
                    Arrays.asList("RC3", RC4_CAP, RC5, RC6, RC7, RC8, "RC10", "RC11", "RC15", "RC17",
                        "RC18", RC19, RC20));
                // Compared with 5002's list, this one adds RC7 and RC19 and lacks "RC30".
                put(FAULT_ID_UNSTABLE_MULTIPLE, Arrays.asList(RC1, RC4_CAP, RC5, RC6, RC7, RC8,
                    "RC12", "RC19"));
            }
        });

    /**
     * Exactly the ten IDs 5001 to 5010. 5005 appears only as a literal because no constant names
     * it.
     */
    public static final List<Integer> PON_FAULT = Collections.unmodifiableList(
        Arrays.asList(FAULT_ID_SINGLE_ONT_OFFLINE_UNEXPECTED, FAULT_ID_MULTIPLE_OFFLINE,
            FAULT_ID_UNSTABLE_SINGLE, FAULT_ID_UNSTABLE_MULTIPLE, 5005,
            FAULT_ID_CABLE_INCIDENT, FAULT_ID_SINGLE_ONT_ERROR, FAULT_ID_MULTI_ONT_ERROR, SINGLE_OPTICAL_ATTENUATE,
            MULTI_OPTICAL_ATTENUATE));

    /**
     * The same ten IDs as PON_FAULT plus 1058 and 1059, for twelve in all.
     */
    public static final List<Integer> PON_WEEK_FAULT = Collections.unmodifiableList(

        // PON口故障及弱光故障（单点收光功率异常或ODN损耗异常、口到用户的链路可能存在质量差）
        Arrays.asList(FAULT_ID_SINGLE_ONT_OFFLINE_UNEXPECTED, FAULT_ID_MULTIPLE_OFFLINE,
            FAULT_ID_UNSTABLE_SINGLE, FAULT_ID_UNSTABLE_MULTIPLE, 5005,
            FAULT_ID_CABLE_INCIDENT, FAULT_ID_SINGLE_ONT_ERROR, FAULT_ID_MULTI_ONT_ERROR,
            FAULT_ID_SINGLE_ONT_WEAK_RX_POWER, FAULT_ID_MULTIPLE_WEAK, SINGLE_OPTICAL_ATTENUATE,
            MULTI_OPTICAL_ATTENUATE));

    /**
     * Both IDs, 5001 and 5002, are also in PON_FAULT.
     */
    public static final List<Integer> CABLE_FAULT = Collections.unmodifiableList(

        // 出局判断：ONT单点意外离线和多ONT同时离线
        Arrays.asList(FAULT_ID_SINGLE_ONT_OFFLINE_UNEXPECTED, FAULT_ID_MULTIPLE_OFFLINE)
    );

    /**
     * PON口弱光故障
     */
    public static final List<Integer> PON_WEAK_INCIDENT = Collections.unmodifiableList(
        Arrays.asList(FAULT_ID_SINGLE_ONT_WEAK_RX_POWER, FAULT_ID_MULTIPLE_WEAK));

    /**
     * 是否存在误码（bip error）
     */
    public static final Map<String, String> EXIST_BIP_ERROR_MAP =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                // Only "0" and "1" are keys, so any other input, including an int, returns null.
                put("0", "not_exist_bip_error");
                put("1", "exist_bip_error");
            }
        });

    /**
     * 故障修复状态 0-未知，1-修复，2-未修复
     */
    public static final Map<String, String> FAULT_REASON_MAP =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                // Keys are strings. The int NOT_RECOVERED (2) only finds "fault_status_unrepaired"
                // after it is converted to "2".
                put("0", "fault_status_unknown");
                put("1", "fault_status_repaired");
                put("2", "fault_status_unrepaired");
            }
        });

    /**
     * 故障点类型map
     */
    public static final Map<String, String> FAULT_POINT_MAP =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                // Each key k maps to "causetype_" + k for k in 0 to 6 and 10. Keys 7 to 9 are
                // absent and return null.
                put("0", "causetype_0");
                put("1", "causetype_1");
                put("2", "causetype_2");
                put("3", "causetype_3");
                put("4", "causetype_4");
                put("5", "causetype_5");
                put("6", "causetype_6");
                put("10", "causetype_10");
            }
        });

    /**
     * 不稳定故障的故障点类型map
     */
    public static final Map<String, String> UNSTABLE_FAULT_POINT_MAP =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                // Lower-case rc keys 40 to 42 continue the same "causetype_" naming as
                // FAULT_POINT_MAP.
                put("rc40", "causetype_40");
                put("rc41", "causetype_41");
                put("rc42", "causetype_42");
            }
        });

    /**
     * 光纤弱光故障
     */
    public static final Map<String, String> WEAK_OPTICAL_FAULT =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            {
                // Keys rc5 to rc8 are exactly the entries of PON_DETERIORATES_RCS, and rc9 and
                // rc20 are added. The values are Chinese display text.
                put("rc5", "连接器松动;");
                put("rc6", "光纤弯曲;");
                put("rc7", "入户光纤熔接质量差");
                put("rc8", "光纤接头污损/老化;");
                put("rc9", "光纤长度超过阈值;");
                put("rc20", "故障原因不明确，需进一步分析;");
            }
        });

    /**
     * 收光功率异常故障
     */
    public static final Map<String, String> RX_OPTICAL_FAULT =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            private static final long serialVersionUID = 6000491631604727366L;

            {
                // Its only key is "rc3", and the value is a Chinese text kept as written.
                put("rc3", "PON端口下ODN结构规划不合理（ONU接收光功率动态范围>=15dBm");
            }
        });
}
