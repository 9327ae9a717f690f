/*
 * Gathers the alarm receiver's shared values in one place: string keys, message-key prefixes,
 * punctuation strings, small numeric codes and limits, and tables that sort fault ids into groups.
 * The nested FaultId class holds the numeric fault ids, and the outer lists and maps are built
 * from those ids, so a fault only joins a group when it is added to the matching list or map here.
 * Every collection is wrapped unmodifiable, so callers can read it and test membership, but any
 * put, add or remove throws UnsupportedOperationException. ALARM_STATICINFO_PATH is the only field
 * whose value comes from the runtime environment; the others are fixed when the class is compiled
 * or initialized.
 */
package com.huawei.misara.srv.alarm.receiver.alarm.constant;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Constants used by the alarm receiver.
 */
public final class AlarmConstant implements Serializable {
    /**
     * Static fields are not part of Java serialization, so this id carries none of the constants
     * below with it.
     */
    private static final long serialVersionUID = -4473331822586748367L;

    /**
     * String and primitive constants like this one are compile-time constants, which javac copies
     * into every class that reads them, so changing a value here needs those readers recompiled
     * too.
     */
    public static final String ALARM_GROUP_ID = "268382464";

    public static final int DATA_PER_NUM = 500;

    /**
     * ALARMDATA_QUEUE_MAX_LENGTH below is 1000 above this length (101000 − 100000).
     */
    public static final int ALARMDATA_QUEUE_LENGTH = 100000;

    public static final int ALARMDATA_QUEUE_MAX_LENGTH = 101000;

    public static final String CHANGED_FIELDS = "changedFields";

    public static final String ORDER_NUMBER = "OrderNumber";

    public static final String IDENTIFIER = "identifier";

    public static final String SERVERITY = "severity";

    public static final String CORR = "CORR";

    public static final String PARAMS = "params";

    public static final String EQUALE = "=";

    public static final String LEFT_BRACE = "{";

    public static final String RIGHT_BRACE = "}";

    public static final String LEFT_PARENT_THSES = "(";

    public static final String RIGHT_PARENT_THSES = ")";

    public static final String LEFT_SQUARE_BRACKET = "[";

    public static final String RIGHT_SQUARE_BRACKET = "]";

    public static final String COMMA = ",";

    public static final String SLASH = "/";

    public static final String DASH = "_";

    public static final String SEMICOLON = ";";

    public static final String COLON = ":";

    /**
     * SPLITTER holds the same "," as COMMA, so the two compare equal and can stand in for each
     * other.
     */
    public static final String SPLITTER = ",";

    /**
     * If any of these strings goes to String.split, which takes a regular expression, "(", "[" and
     * "{" would have to be quoted first, for example with Pattern.quote, while "<>" already
     * matches literally.
     */
    public static final String CURVALUE_SPLIT = "<>";

    public static final String NCE = "NCE";

    public static final String DEFAULT_IP = "0.0.0.0";

    public static final int ONE_HUNDRED = 100;

    public static final int ONE_THOUSAND = 1000;

    public static final int TWO_THOUSAND = 2000;

    /**
     * Several numeric constants here share a value, e.g. DATA_ONE, ONU_INDEX_ONE and
     * IDENTIFER_ROOT are all 1, so only the name tells them apart and swapping one for another
     * compiles without complaint.
     */
    public static final int DATA_ZERO = 0;

    public static final int INDEX_TEN = 10;

    public static final int ONU_INDEX_ZERO = 0;

    public static final int DATA_ONE = 1;

    public static final int ONU_INDEX_ONE = 1;

    public static final int DATA_TWO = 2;

    public static final int ONU_INDEX_TWO = 2;

    public static final int WAIT_TIME_THREE_SECONDS = 3;

    public static final int ONU_INDEX_THREE = 3;

    public static final int ONU_INX_FOUR = 4;

    public static final int DATA_FIVE = 5;

    public static final int ONU_LEN_FIVE = 5;

    public static final int DATA_SEVEN = 7;

    public static final int TEN_TIMES = 10;

    public static final int WAIT_TIME_TEN_SECONDS = 10;

    public static final int HEX_ADECIMAL = 16;

    public static final int ONE_HUNDRED_TIMES = 100;

    /**
     * ROOT is 1 and DERIVATIVE is 2, so the two identifier kinds never collide.
     */
    public static final int IDENTIFER_ROOT = 1;

    public static final int IDENTIFER_DERIVATIVE = 2;

    /**
     * CATEGORY_FAULT and CLEARCATEGORY_ADAC are both 1, the same as ADD_ALARM; all are plain ints,
     * so mixing them up is not caught by the compiler.
     */
    public static final int CATEGORY_FAULT = 1;

    public static final String SIMPLE_ODN = "simpleOdn";

    public static final String GROUP_ID = "groupId";

    public static final String SCENE_SWITZER = "1";

    public static final int CLEARCATEGORY_ADAC = 1;

    /**
     * The four operation codes ADD_ALARM, CLEAR_ALARM, UPDATE_ALARM and UPDATE_CAUSE_ALARM run
     * from 1 to 4 with no gaps or repeats.
     */
    public static final int ADD_ALARM = 1;

    public static final int CLEAR_ALARM = 2;

    public static final int UPDATE_ALARM = 3;

    public static final int UPDATE_CAUSE_ALARM = 4;

    public static final String ODN_TYPE = "odnType";

    public static final String AFFECT_NUMBER = "AffectNumber";

    public static final String MOC = "moc";

    public static final String DEVIP = "devIp";

    public static final String CURRENT_VALUE = "current_value";

    public static final String BREAK_ONU = "broken_onu";

    public static final String BREAK_ONU_BER = "broken_onu_ber";

    public static final String BREAK_ONU_OFFLINE = "broken_onu_offline";

    public static final String BREAK_ONU_DELTA = "broken_onu_delta";

    public static final String FAULT_LOCATION = "fault_location";

    public static final String IMPACT_ONU_MESSAGE = "impactOnuMessage";

    public static final String IMPACT_ONU_NUMBER = "impactOnuNumber";

    public static final String TOTAL_ONU_NUM = "total_onu";

    public static final String CHANGID_ID = "ChangeId";

    public static final String NEED_CHANG = "needChange";

    /**
     * NO_NEED_CHANG is the int 0, while NEED_CHANG above is a String key, so one names a field and
     * the other is a value for it.
     */
    public static final int NO_NEED_CHANG = 0;

    public static final String CAUSE_DETAIL = "causeDetail";

    public static final String IMPACT = "Impact";

    public static final String URGENCY = "Urgency";

    public static final String PRIORITY = "Priority";

    public static final String MC_NEUUID = "mcNeUuid";

    public static final String MC_RESUUID = "mcResUuid";

    public static final String RES_SERVICE_TYPE = "resServiceType";

    public static final String IMPACT_ONU = "impactOnu";

    public static final String USID_KEY = "uSID";

    public static final String CSN = "csn";

    public static final String GPON = "GPON";

    public static final String ID = "id";

    public static final String EVENT_TIME = "eventTime";

    /**
     * These three prefixes end in a dot, so appending a suffix builds a full key, e.g. IMPACT_MESS
     * + "2" gives "srv.alarm.receiver.impact.2".
     */
    public static final String IMPACT_MESS = "srv.alarm.receiver.impact.";

    public static final String EMERGENCY_MESS = "srv.alarm.receiver.emergency.";

    public static final String PRIORTY_MESS = "srv.alarm.receiver.priority.";

    public static final String NO_NEED_ALARM = "noNeedAlarm";

    public static final String NO_NEED_NEW_ALARM = "noNeedNewAlarm";

    public static final String HANDLE_NEW_ALARM = "handleNewAlarm";

    public static final String HANDLE_UPDATE_ALARM = "handleUpdateAlarm";

    public static final String HANDLE_CLEAR_ALARM = "handleClearAlarm";

    public static final String NEW_ALARM = "newAlarm";

    public static final String UPDATE_ALARM_MSG = "updateAlarm";

    public static final String CLEAR_ALARM_MSG = "clearAlarm";

    public static final String CAUSE_TYPEID = "causeTypeId";

    public static final String DESCRIPTION = "description";

    public static final String DETAIL_FAUL_POINT = "detail_fault_point";

    public static final String CAUSE_POINT = "causePoint";

    public static final String ASK_TASK = "AlarmTask";

    /**
     * The same six digits as the literal "200250" that FAULT puts in front of each id.
     */
    public static final String ALARMID_PREFIX = "200250";

    /**
     * These four location keys are complete keys, unlike the dot-ended prefixes above.
     */
    public static final String MESSAGE_SUBSLOT = "srv.alarm.receiver.location.subslot";

    public static final String MESSAGE_PORT = "srv.alarm.receiver.location.port";

    public static final String MESSAGE_SLOT = "srv.alarm.receiver.location.slot";

    public static final String MESSAGE_FRAME = "srv.alarm.receiver.location.frame";

    /**
     * Concatenating an int gives the full key, e.g. CAUSE_TYPE_PREFIX + 1049 gives
     * "causetype_1049".
     */
    public static final String CAUSE_TYPE_PREFIX = "causetype_";

    public static final int PACKAGE_SIZE = 300;

    public static final int GET_MESSAGE_RESPONSE = 201;

    public static final int RES_PACKAGE_SIZE = 1000;

    public static final int ADDITIONAL_INFO_SIZE = 750;

    public static final String ALARM_ID_BOARD_HARD_WARE = "36765720"; // 单板硬件故障

    public static final String ALARM_ADD_INFO_A = "Fault name";

    public static final String ALARM_ADD_INFO_Z = "Fault effect";

    public static final String NATIVE_MEDN = "NativeMeDn";

    public static final String NATIVE_MODN = "NativeMoDn";

    /**
     * The values are Integer objects made by autoboxing. contains(int) boxes its argument and
     * compares with equals, so contains(16) is true. These numbers lie outside the FaultId
     * numbering.
     */
    public static final List<Integer> USER_OFFLINE_FAULT =
        Collections.unmodifiableList(Arrays.asList(16, 17, 22, 23, 1037, 1038, 1039, 1040));

    public static final String ACCESS_8003 = "8003";

    /**
     * Built once, when the class is initialized, by calling DefaultEnvUtil.getAppRoot() and
     * getOssLang(). The result is appRoot + separator + "module/alarm/.../static_info/" + lang +
     * separator + "fm_StaticList.xml". It is not a compile-time constant, so readers see the value
     * computed at load time, and an exception from either call makes class initialization fail.
     */
    public static final String ALARM_STATICINFO_PATH =
        DefaultEnvUtil.getAppRoot() + File.separator
            + "module/alarm/com.misara.srv.alarm.receiver/config/static_info/" + DefaultEnvUtil.getOssLang()
            + File.separator + "fm_StaticList.xml";

    /**
     * Holds only a path, with no scheme or host.
     */
    public static final String INCIDENT_NOTIFY = "/rest/fannbiintegrationservice/v1/incident/notifyKafka";

    /**
     * The three IMPACT_USERS lists use raw numbers that match FaultId values, e.g. 1049 in
     * IMPACT_USERS_PORT is FaultId.PON_OPTICAL_LINE_INTERRUPT, so renumbering a FaultId does not
     * update them. No id appears in more than one of the three lists.
     */
    public static final List<Integer> IMPACT_USERS_NE = Collections.unmodifiableList(
        Arrays.asList(1013, 1051, 1052, 1053, 1055, 1056, 1057, 1062));

    /**
     * The list is unsorted; contains does not depend on order, only iteration sees it.
     */
    public static final List<Integer> IMPACT_USERS_PORT =
        Collections.unmodifiableList(Arrays.asList(1020, 1049, 1042, 1041, 1045, 1046, 1047, 1060, 1034, 1061, 1048));

    /**
     * Covers all ten single- and multiple-ONT ids plus 1001, 1005 and 1050.
     */
    public static final List<Integer> IMPACT_USERS_ONU = Collections
        .unmodifiableList(Arrays.asList(5001, 5002, 5003, 5004, 1050, 1001, 1058, 1059, 1005, 5007, 5008, 5009, 5010));

    /**
     * Maps a fault id to its string alarm id by putting "200250" in front of the id's decimal
     * form, e.g. 1049 becomes "2002501049". Ids without an entry, such as FaultId.HIGH_BER_ONT
     * (1001), make get return null.
     */
    public static final Map<Integer, String> FAULT =
        Collections.unmodifiableMap(new HashMap<Integer, String>() {
            // Double-brace initialization creates an anonymous HashMap subclass, and HashMap is
            // Serializable, so the subclass declares its own id. It is created in a static context
            // and holds no outer instance.
            private static final long serialVersionUID = 8139685556291730864L;

            {
                put(FaultId.STRONG_RX_OPTICAL_POWER, "200250" + FaultId.STRONG_RX_OPTICAL_POWER);
                put(FaultId.FREQUENT_CHANGE_OF_OLT_ETH_STATUS, "200250" + FaultId.FREQUENT_CHANGE_OF_OLT_ETH_STATUS);
                put(FaultId.OPTICAL_MODULE_FAULT, "200250" + FaultId.OPTICAL_MODULE_FAULT);
                put(FaultId.UNBALANCED_TRAFFIC_FLOW, "200250" + FaultId.UNBALANCED_TRAFFIC_FLOW);
                put(FaultId.LARGE_TRAFFIC_FLOW, "200250" + FaultId.LARGE_TRAFFIC_FLOW);
                put(FaultId.HIGH_BANDWIDTH_USE_OLT_ETH_RX, "200250" + FaultId.HIGH_BANDWIDTH_USE_OLT_ETH_RX);
                put(FaultId.ABNORMAL_RX_OPT_POWER, "200250" + FaultId.ABNORMAL_RX_OPT_POWER);
                put(FaultId.ABNORMAL_TX_OPT_POWER, "200250" + FaultId.ABNORMAL_TX_OPT_POWER);
                put(FaultId.PORT_QUEUE_PACKAGE_LOSS, "200250" + FaultId.PORT_QUEUE_PACKAGE_LOSS);
                put(FaultId.HIGH_PORT_TX_BANDWIDTH_USAGE, "200250" + FaultId.HIGH_PORT_TX_BANDWIDTH_USAGE);
                put(FaultId.HIGH_PORT_RX_BANDWIDTH_USAGE, "200250" + FaultId.HIGH_PORT_RX_BANDWIDTH_USAGE);
                put(FaultId.HIGH_PORT_PACKAGE_ERROR_RATE, "200250" + FaultId.HIGH_PORT_PACKAGE_ERROR_RATE);
                put(FaultId.HIGH_BANDWIDTH_USE_OLT_ETH_TX, "200250" + FaultId.HIGH_BANDWIDTH_USE_OLT_ETH_TX);
                put(FaultId.PON_OPTICAL_LINE_INTERRUPT, "200250" + FaultId.PON_OPTICAL_LINE_INTERRUPT);
                put(FaultId.ROUGE_FAUL, "200250" + FaultId.ROUGE_FAUL);
                put(FaultId.OLT_UPLINK_PORT_INTERRUPT, "200250" + FaultId.OLT_UPLINK_PORT_INTERRUPT);
                put(FaultId.EMS_DISCONNECT_OLT, "200250" + FaultId.EMS_DISCONNECT_OLT);
                put(FaultId.OLT_POWER_MODULE_FAULT, "200250" + FaultId.OLT_POWER_MODULE_FAULT);
                put(FaultId.OLT_SINGLE_BOARD_FAULT, "200250" + FaultId.OLT_SINGLE_BOARD_FAULT);
                put(FaultId.OLT_FAN_FAULT, "200250" + FaultId.OLT_FAN_FAULT);
                put(FaultId.OLT_CLOCK_FAULT, "200250" + FaultId.OLT_CLOCK_FAULT);
                put(FaultId.OLT_ENV_MONITOR_MODULE_FAULT, "200250" + FaultId.OLT_ENV_MONITOR_MODULE_FAULT);
                put(FaultId.SINGLE_ONT_WEAK_RX_POWER, "200250" + FaultId.SINGLE_ONT_WEAK_RX_POWER);
                put(FaultId.MULTIPLE_WEAK, "200250" + FaultId.MULTIPLE_WEAK);
                put(FaultId.UPPER_PORT_EXPANSION_CROSS_LIMIT, "200250" + FaultId.UPPER_PORT_EXPANSION_CROSS_LIMIT);
                put(FaultId.PON_PORT_EXPANSION_CROSS_LIMIT, "200250" + FaultId.PON_PORT_EXPANSION_CROSS_LIMIT);
                put(FaultId.OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT,
                    "200250" + FaultId.OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT);
                put(FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, "200250" + FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED);
                put(FaultId.MULTIPLE_OFFLINE, "200250" + FaultId.MULTIPLE_OFFLINE);
                put(FaultId.SINGLE_ONT_UNSTABLE, "200250" + FaultId.SINGLE_ONT_UNSTABLE);
                put(FaultId.MULTIPLE_UNSTABLE, "200250" + FaultId.MULTIPLE_UNSTABLE);
                put(FaultId.SINGLE_ONT_ERROR, "200250" + FaultId.SINGLE_ONT_ERROR);
                put(FaultId.MULTI_ONT_ERROR, "200250" + FaultId.MULTI_ONT_ERROR);
                put(FaultId.SINGLE_OPTICAL_ATTENUATE, "200250" + FaultId.SINGLE_OPTICAL_ATTENUATE);
                put(FaultId.MULTI_OPTICAL_ATTENUATE, "200250" + FaultId.MULTI_OPTICAL_ATTENUATE);
            }
        });

    /**
     * Pairs each single-ONT fault with its multiple-ONT counterpart; each pair is consecutive ids,
     * e.g. 1058 maps to 1059 and 5009 maps to 5010.
     */
    public static final Map<Integer, Integer> SINGLE_MULTI_FAULT =
        Collections.unmodifiableMap(new HashMap<Integer, Integer>() {
            private static final long serialVersionUID = 8139685556291730865L;

            {
                put(FaultId.SINGLE_ONT_WEAK_RX_POWER, FaultId.MULTIPLE_WEAK);
                put(FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, FaultId.MULTIPLE_OFFLINE);
                put(FaultId.SINGLE_ONT_UNSTABLE, FaultId.MULTIPLE_UNSTABLE);
                put(FaultId.SINGLE_ONT_ERROR, FaultId.MULTI_ONT_ERROR);
                put(FaultId.SINGLE_OPTICAL_ATTENUATE, FaultId.MULTI_OPTICAL_ATTENUATE);
            }
        });

    /**
     * The exact inverse of SINGLE_MULTI_FAULT, with the same five pairs, so a round trip returns
     * the starting id, e.g. 1059 → 1058 → 1059. An edit to either map needs the mirror edit in the
     * other.
     */
    public static final Map<Integer, Integer> MULTI_SINGLE_FAULT =
        Collections.unmodifiableMap(new HashMap<Integer, Integer>() {
            private static final long serialVersionUID = 8139685556291730866L;

            {
                put(FaultId.MULTIPLE_WEAK, FaultId.SINGLE_ONT_WEAK_RX_POWER);
                put(FaultId.MULTIPLE_OFFLINE, FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED);
                put(FaultId.MULTIPLE_UNSTABLE, FaultId.SINGLE_ONT_UNSTABLE);
                put(FaultId.MULTI_ONT_ERROR, FaultId.SINGLE_ONT_ERROR);
                put(FaultId.MULTI_OPTICAL_ATTENUATE, FaultId.SINGLE_OPTICAL_ATTENUATE);
            }
        });

    /**
     * Four of the five single-ONT ids; SINGLE_ONT_ERROR is left out here and sits alone in
     * CONDITION_URGENCY_SINGLE_FAULT.
     */
    public static final List<Integer> CONDITION_SINGLE_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.SINGLE_ONT_WEAK_RX_POWER,
            FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, FaultId.SINGLE_ONT_UNSTABLE, FaultId.SINGLE_OPTICAL_ATTENUATE));

    /**
     * Exactly the images of CONDITION_SINGLE_FAULT under SINGLE_MULTI_FAULT, just as IMPACT_FAULT
     * holds the image of CONDITION_URGENCY_SINGLE_FAULT. The ONT-error pair is therefore kept
     * apart from the other four on both the single and the multiple side.
     */
    public static final List<Integer> URGENCY_IMPACT_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.MULTIPLE_WEAK, FaultId.MULTIPLE_OFFLINE,
            FaultId.MULTIPLE_UNSTABLE, FaultId.MULTI_OPTICAL_ATTENUATE));

    public static final List<Integer> CONDITION_URGENCY_SINGLE_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.SINGLE_ONT_ERROR));

    public static final List<Integer> IMPACT_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.MULTI_ONT_ERROR));

    /**
     * Holds PON_OPTICAL_LINE_INTERRUPT alone, apart from the OLT-level ids in
     * DELAY_FAULT_EXCEPT_PON_INTERRUPT.
     */
    public static final List<Integer> PON_INTERRUPT_DELAY_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.PON_OPTICAL_LINE_INTERRUPT));

    /**
     * Holds the same single id, ROUGE_FAUL, as INTERMEDIA_FAULT_EXCEPT_PON_INTERRUPT.
     */
    public static final List<Integer> NO_NEED_HANDLE_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.ROUGE_FAUL));

    /**
     * Holds all of ids 1051 to 1057.
     */
    public static final List<Integer> DELAY_FAULT_EXCEPT_PON_INTERRUPT =
        Collections.unmodifiableList(Arrays.asList(FaultId.OLT_UPLINK_PORT_INTERRUPT, FaultId.EMS_DISCONNECT_OLT,
            FaultId.OLT_POWER_MODULE_FAULT, FaultId.OLT_SINGLE_BOARD_FAULT, FaultId.OLT_FAN_FAULT,
            FaultId.OLT_CLOCK_FAULT, FaultId.OLT_ENV_MONITOR_MODULE_FAULT));

    /**
     * Equals the union of PON_INTERRUPT_DELAY_FAULT, NO_NEED_HANDLE_FAULT and
     * DELAY_FAULT_EXCEPT_PON_INTERRUPT, that is ids 1049 to 1057. Nothing derives one list from
     * the others, so a change to any of those three needs the same change here.
     */
    public static final List<Integer> RESTRAIN_FAULT_IDS =
        Collections.unmodifiableList(Arrays.asList(FaultId.PON_OPTICAL_LINE_INTERRUPT, FaultId.ROUGE_FAUL,
            FaultId.OLT_UPLINK_PORT_INTERRUPT, FaultId.EMS_DISCONNECT_OLT, FaultId.OLT_POWER_MODULE_FAULT,
            FaultId.OLT_SINGLE_BOARD_FAULT, FaultId.OLT_FAN_FAULT, FaultId.OLT_CLOCK_FAULT,
            FaultId.OLT_ENV_MONITOR_MODULE_FAULT));

    /**
     * The same nine ids as RESTRAIN_FAULT_IDS plus OPTICAL_MODULE_FAULT (1020).
     */
    public static final List<Integer> U2000_KQI_FAULT =
        Collections.unmodifiableList(Arrays.asList(FaultId.OPTICAL_MODULE_FAULT,
            FaultId.PON_OPTICAL_LINE_INTERRUPT, FaultId.ROUGE_FAUL, FaultId.OLT_UPLINK_PORT_INTERRUPT,
            FaultId.EMS_DISCONNECT_OLT, FaultId.OLT_POWER_MODULE_FAULT, FaultId.OLT_SINGLE_BOARD_FAULT,
            FaultId.OLT_FAN_FAULT, FaultId.OLT_CLOCK_FAULT, FaultId.OLT_ENV_MONITOR_MODULE_FAULT));

    public static final List<Integer> INTERMEDIA_FAULT_EXCEPT_PON_INTERRUPT =
        Collections.unmodifiableList(Arrays.asList(FaultId.ROUGE_FAUL));

    /**
     * Holds all ten ids from the keys and values of SINGLE_MULTI_FAULT, plus HIGH_BER_ONT and
     * ROUGE_FAUL.
     */
    public static final List<Integer> SUPPORT_IMPACT_ONU_FAULT = Collections.unmodifiableList(
        Arrays.asList(FaultId.HIGH_BER_ONT, FaultId.ROUGE_FAUL, FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED,
            FaultId.SINGLE_ONT_UNSTABLE, FaultId.MULTIPLE_OFFLINE, FaultId.MULTIPLE_UNSTABLE,
            FaultId.SINGLE_ONT_WEAK_RX_POWER, FaultId.MULTIPLE_WEAK, FaultId.SINGLE_ONT_ERROR,
            FaultId.MULTI_ONT_ERROR, FaultId.SINGLE_OPTICAL_ATTENUATE, FaultId.MULTI_OPTICAL_ATTENUATE));

    /**
     * NO_NEED_CHANE_FAULT and NO_NEED_AFFECT_INCIDENT hold the same three expansion ids, 1060 to
     * 1062, as separate lists, so each must be edited on its own.
     */
    public static final List<Integer> NO_NEED_CHANE_FAULT = Collections.unmodifiableList(
        Arrays.asList(FaultId.UPPER_PORT_EXPANSION_CROSS_LIMIT, FaultId.PON_PORT_EXPANSION_CROSS_LIMIT,
            FaultId.OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT));

    public static final List<Integer> NO_NEED_AFFECT_INCIDENT = Collections.unmodifiableList(
        Arrays.asList(FaultId.UPPER_PORT_EXPANSION_CROSS_LIMIT, FaultId.PON_PORT_EXPANSION_CROSS_LIMIT,
            FaultId.OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT));

    // 需要截取告警发生时间的告警
    public static final List<Integer> ALARM_GENERATE_SYS_UP_TIME =
        Collections.unmodifiableList(Arrays.asList(FaultId.OLT_UPLINK_PORT_INTERRUPT, FaultId.OLT_POWER_MODULE_FAULT,
            FaultId.OLT_SINGLE_BOARD_FAULT, FaultId.OLT_FAN_FAULT, FaultId.OLT_CLOCK_FAULT,
            FaultId.OLT_ENV_MONITOR_MODULE_FAULT));

    // 需要从AdditionalInfos展开impact ONU数量和影响用户的告警
    public static final List<Integer> ALARM_EXP_AFFECT_NUM = Collections.unmodifiableList(
        Arrays.asList(FaultId.ROUGE_FAUL, FaultId.MULTIPLE_WEAK, FaultId.SINGLE_ONT_ERROR, FaultId.MULTI_ONT_ERROR,
            FaultId.SINGLE_OPTICAL_ATTENUATE, FaultId.MULTI_OPTICAL_ATTENUATE));

    // 需要从AdditionalInfos展开故障点的告警
    public static final List<Integer> ALARM_ADD_FAULT_POINT = Collections.unmodifiableList(
        Arrays.asList(FaultId.SINGLE_ONT_WEAK_RX_POWER, FaultId.MULTIPLE_WEAK, FaultId.MULTIPLE_OFFLINE,
            FaultId.SINGLE_ONT_ERROR, FaultId.MULTI_ONT_ERROR, FaultId.SINGLE_OPTICAL_ATTENUATE,
            FaultId.MULTI_OPTICAL_ATTENUATE));

    /**
     * Only "port" changes, to "ltp"; the other three keys map to themselves. Keys are lowercase
     * and HashMap lookup is case-sensitive, so get("Port") returns null.
     */
    public static final Map<String, String> CHANGE_TO_FAULT_TYPE =
        Collections.unmodifiableMap(new HashMap<String, String>() {
            private static final long serialVersionUID = 8139685556291730865L;

            {
                put("network-element", "network-element");
                put("card", "card");
                put("port", "ltp");
                put("onu", "onu");
            }
        });

    /**
     * The five multiple-ONT ids, which are the values of SINGLE_MULTI_FAULT, plus ROUGE_FAUL.
     */
    public static final List<Integer> MULTIPLE_ONT_FAULT = Collections.unmodifiableList(
        Arrays.asList(FaultId.MULTIPLE_OFFLINE, FaultId.MULTIPLE_UNSTABLE, FaultId.ROUGE_FAUL, FaultId.MULTIPLE_WEAK, FaultId.MULTI_ONT_ERROR,
            FaultId.MULTI_OPTICAL_ATTENUATE));

    /**
     * These two categories serve most of the entries in INCIDENE_CATEGORY; the power-environment
     * and device-hardware categories appear there as inline literals instead.
     */
    public static final String INCIDENT_CATEGORY_LINE = "incident.category.line";

    public static final String INCIDENT_CATEGORY_MAINTENANCE = "incident.category.maintenance";

    /**
     * Maps each listed fault id to a category key. Ids that appear in FAULT but not here, such as
     * 1005, 1021, 1022, 1034, 1043 and 1048, make get return null. Everything it reads is a
     * compile-time constant, so declaration order does not affect the values.
     */
    public static final Map<Integer, String> INCIDENE_CATEGORY =
        Collections.unmodifiableMap(new HashMap<Integer, String>() {

            {
                put(FaultId.SINGLE_ONT_OFFLINE_UNEXPECTED, INCIDENT_CATEGORY_LINE);
                put(FaultId.SINGLE_ONT_WEAK_RX_POWER, INCIDENT_CATEGORY_LINE);
                put(FaultId.SINGLE_ONT_UNSTABLE, INCIDENT_CATEGORY_LINE);
                put(FaultId.SINGLE_ONT_ERROR, INCIDENT_CATEGORY_LINE);
                put(FaultId.SINGLE_OPTICAL_ATTENUATE, INCIDENT_CATEGORY_LINE);
                put(FaultId.MULTIPLE_OFFLINE, INCIDENT_CATEGORY_LINE);
                put(FaultId.MULTIPLE_WEAK, INCIDENT_CATEGORY_LINE);
                put(FaultId.MULTIPLE_UNSTABLE, INCIDENT_CATEGORY_LINE);
                put(FaultId.MULTI_ONT_ERROR, INCIDENT_CATEGORY_LINE);
                put(FaultId.MULTI_OPTICAL_ATTENUATE, INCIDENT_CATEGORY_LINE);
                put(FaultId.FREQUENT_CHANGE_OF_OLT_ETH_STATUS, INCIDENT_CATEGORY_LINE);
                put(FaultId.ABNORMAL_RX_OPT_POWER, INCIDENT_CATEGORY_LINE);
                put(FaultId.ABNORMAL_TX_OPT_POWER, INCIDENT_CATEGORY_LINE);
                put(FaultId.HIGH_PORT_TX_BANDWIDTH_USAGE, INCIDENT_CATEGORY_LINE);
                put(FaultId.HIGH_PORT_RX_BANDWIDTH_USAGE, INCIDENT_CATEGORY_LINE);
                put(FaultId.HIGH_PORT_PACKAGE_ERROR_RATE, INCIDENT_CATEGORY_LINE);
                put(FaultId.PON_OPTICAL_LINE_INTERRUPT, INCIDENT_CATEGORY_LINE);
                put(FaultId.ROUGE_FAUL, INCIDENT_CATEGORY_LINE);
                put(FaultId.OLT_UPLINK_PORT_INTERRUPT, INCIDENT_CATEGORY_LINE);
                // OLT_POWER_MODULE_FAULT (1053) gets "incident.category.powerenvironment", as do
                // the fan and environment-monitor faults; the board, clock and optical-module
                // faults get devicehardware.
                put(FaultId.OLT_POWER_MODULE_FAULT, "incident.category.powerenvironment");
                put(FaultId.OLT_SINGLE_BOARD_FAULT, "incident.category.devicehardware");
                put(FaultId.OLT_FAN_FAULT, "incident.category.powerenvironment");
                put(FaultId.OLT_CLOCK_FAULT, "incident.category.devicehardware");
                put(FaultId.OLT_ENV_MONITOR_MODULE_FAULT, "incident.category.powerenvironment");
                put(FaultId.EMS_DISCONNECT_OLT, INCIDENT_CATEGORY_MAINTENANCE);
                put(FaultId.UPPER_PORT_EXPANSION_CROSS_LIMIT, INCIDENT_CATEGORY_MAINTENANCE);
                put(FaultId.PON_PORT_EXPANSION_CROSS_LIMIT, INCIDENT_CATEGORY_MAINTENANCE);
                put(FaultId.OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT, INCIDENT_CATEGORY_MAINTENANCE);
                put(FaultId.OPTICAL_MODULE_FAULT, "incident.category.devicehardware");
            }
        });

    /**
     * Numeric fault ids in two ranges with gaps, 1001 to 1062 and 5001 to 5010. The outer lists
     * and maps refer to these names, except the IMPACT_USERS lists, which repeat them as raw
     * numbers.
     */
    public static final class FaultId {
        public static final int HIGH_BER_ONT = 1001;
        public static final int STRONG_RX_OPTICAL_POWER = 1005;
        public static final int FREQUENT_CHANGE_OF_OLT_ETH_STATUS = 1013;
        public static final int OPTICAL_MODULE_FAULT = 1020;
        public static final int UNBALANCED_TRAFFIC_FLOW = 1021;
        public static final int LARGE_TRAFFIC_FLOW = 1022;
        public static final int HIGH_BANDWIDTH_USE_OLT_ETH_RX = 1034;
        public static final int ABNORMAL_RX_OPT_POWER = 1041;
        public static final int ABNORMAL_TX_OPT_POWER = 1042;
        public static final int PORT_QUEUE_PACKAGE_LOSS = 1043;
        public static final int HIGH_PORT_TX_BANDWIDTH_USAGE = 1045;
        public static final int HIGH_PORT_RX_BANDWIDTH_USAGE = 1046;
        public static final int HIGH_PORT_PACKAGE_ERROR_RATE = 1047;
        public static final int HIGH_BANDWIDTH_USE_OLT_ETH_TX = 1048;
        public static final int PON_OPTICAL_LINE_INTERRUPT = 1049;
        public static final int ROUGE_FAUL = 1050;
        public static final int OLT_UPLINK_PORT_INTERRUPT = 1051;
        public static final int EMS_DISCONNECT_OLT = 1052;
        public static final int OLT_POWER_MODULE_FAULT = 1053;
        public static final int OLT_SINGLE_BOARD_FAULT = 1054;
        public static final int OLT_FAN_FAULT = 1055;
        public static final int OLT_CLOCK_FAULT = 1056;
        public static final int OLT_ENV_MONITOR_MODULE_FAULT = 1057;
        /**
         * Single and multiple variants take consecutive ids, here 1058 and 1059, and
         * SINGLE_MULTI_FAULT pairs them.
         */
        public static final int SINGLE_ONT_WEAK_RX_POWER = 1058;
        public static final int MULTIPLE_WEAK = 1059;
        public static final int UPPER_PORT_EXPANSION_CROSS_LIMIT = 1060;
        public static final int PON_PORT_EXPANSION_CROSS_LIMIT = 1061;
        public static final int OLT_SUBSCRIBER_EXPANSION_CROSS_LIMIT = 1062;
        /**
         * 5001/5002, 5003/5004, 5007/5008 and 5009/5010 pair up the same way; 5005 and 5006 have
         * no name.
         */
        public static final int SINGLE_ONT_OFFLINE_UNEXPECTED = 5001;
        public static final int MULTIPLE_OFFLINE = 5002;
        public static final int SINGLE_ONT_UNSTABLE = 5003;
        public static final int MULTIPLE_UNSTABLE = 5004;
        public static final int SINGLE_ONT_ERROR = 5007;
        public static final int MULTI_ONT_ERROR = 5008;
        public static final int SINGLE_OPTICAL_ATTENUATE = 5009;
        public static final int MULTI_OPTICAL_ATTENUATE = 5010;
    }

    /**
     * Two numeric port-type codes, 6 and 250; nothing else in this class refers to them.
     */
    public static final class PortType {
        public static final int PORT_ETH = 6;

        public static final int PORT_GPON = 250;
    }

    /**
     * Incident attribute names in lower camel case, unlike the capitalized outer IMPACT, URGENCY
     * and PRIORITY; string keys compare case-sensitively, so "impact" and "Impact" are different
     * keys.
     */
    public static final class IncidentAttriName {
        /**
         * DETAIL holds "description", the same string as the outer DESCRIPTION.
         */
        public static final String DETAIL = "description";
        public static final String ROOT_CAUSES = "rootCauses";
        public static final String PRIORITY = "priority";
        public static final String IMPACT = "impact";
        public static final String URGENCY = "urgency";
        public static final String ADDITIONAL_INFOS = "additionalInfos";
        public static final String AFFECTS = "affects";
    }

    /**
     * With the class final and this constructor private, there are no instances or subclasses, and
     * members are reached only through the class name.
     */
    private AlarmConstant() {
    }
}
