/*
 * Holds fixed lookup tables that turn string codes from the scan side into the string codes or
 * labels used on the RSS side. The tables cover resource kind, operational state, port type,
 * optical module type and subtype (with separate tables for ONT modules), Ethernet and PON LTP
 * role, authentication mode, and speed pair to work mode. A static initializer fills every map
 * once, during class initialization, and each static getter returns the same map instance every
 * time. A code that is not listed yields null from Map.get, so callers must handle that case.
 */
package com.huawei.misara.srv.collect2rss.syncconstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Final, with a private constructor, so it serves only as a holder of static tables and is never
 * instantiated or subclassed.
 */
public final class SyncConstant {
    /**
     * These three public role names are the keys of SCAN_RSS_RES_MAPPING, so a caller can pass
     * them straight to getResMapping().get(...).
     */
    public static final String ROLE_NE_SCAN = "Ne_Scan";
    public static final String ROLE_INTERFACE_SCAN = "Interface_Scan";
    public static final String ROLE_ONU_SCAN = "Onu_Scan";

    /**
     * These two values are shared by both LTP role tables, so the Ethernet and PON tables produce
     * the same two strings.
     */
    private static final String ROLE_UNI = "UNI";
    private static final String ROLE_NNI = "NNI";

    /**
     * Every map below is declared before the static block, so it already exists when the block
     * fills it.
     */
    private static final Map<String, String> SCAN_RSS_RES_MAPPING = new HashMap<String, String>();

    /**
     * Its values are not all numeric: "6" maps to the word "UNKNOWN", while "1" and "2" map to
     * digit strings. Callers that parse the result as a number must allow for this.
     */
    private static final Map<String, String> OPERATE_STATE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Only two port codes are listed. Any other scan port type has no RSS value here.
     */
    private static final Map<String, String> PORT_TYPE_SCAN_TO_RSS = new HashMap<String, String>();

    private static final Map<String, String> OPT_MODULE_TYPE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Both keys and values are numeric strings, and "-1" maps to itself. For example, "33" becomes
     * "405" and "129" becomes "501".
     */
    private static final Map<String, String> OPT_MODULE_SUB_TYPE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Its keys largely match OPT_MODULE_TYPE_SCAN_TO_RSS, but the labels differ for some codes.
     * For example, "8" gives "Unknown" here but "UNKNOWN" there, and "-1" gives "Invalid" here but
     * "--" there. A caller must pick the table that matches the module's owner.
     */
    private static final Map<String, String> ONT_OPT_MODULE_TYPE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Unlike the numeric subtype table, this one maps to readable class names, and "145" and "-1"
     * map to "Unknown" and "Invalid".
     */
    private static final Map<String, String> ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Several scan codes collapse onto one role, so the mapping cannot be inverted. For example,
     * "2", "3" and "4" all give UNI.
     */
    private static final Map<String, String> ETH_LTP_ROEL_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * The same keys split differently from the Ethernet table. "2" gives NNI here but UNI in
     * ETH_LTP_ROEL_SCAN_TO_RSS.
     */
    private static final Map<String, String> PON_LTP_ROEL_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * This map is many-to-one: "3" and "4" both give "Password", "5" and "6" both give "LOID", and
     * "7" and "8" both give "LOID_Checkcode".
     */
    private static final Map<String, String> AUTH_MODE_SCAN_TO_RSS = new HashMap<String, String>();

    /**
     * Keys are speed pairs written as two rates joined by a hyphen, and they must match exactly,
     * including case and the "G" suffix. For example, "10G-2.5G" gives "3", while "10G-2.5g" gives
     * null.
     */
    private static final Map<String, String> SPEED_TO_WORK_MODE = new HashMap<String, String>();

    static {
        SCAN_RSS_RES_MAPPING.put(ROLE_ONU_SCAN, "ONU");
        SCAN_RSS_RES_MAPPING.put(ROLE_INTERFACE_SCAN, "FixedNetworkLTP");
        SCAN_RSS_RES_MAPPING.put(ROLE_NE_SCAN, "FixedNetworkElement");

        OPERATE_STATE_SCAN_TO_RSS.put("1", "0");
        OPERATE_STATE_SCAN_TO_RSS.put("2", "1");
        OPERATE_STATE_SCAN_TO_RSS.put("6", "UNKNOWN");

        PORT_TYPE_SCAN_TO_RSS.put("6", "1025");
        PORT_TYPE_SCAN_TO_RSS.put("250", "1902");

        OPT_MODULE_TYPE_SCAN_TO_RSS.put("1", "GPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("2", "EPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("3", "10G EPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("4", "10G GPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("5", "WDM PON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("6", "hybrid PON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("7", "GPON/EPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("8", "UNKNOWN");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("9", "XGS-PON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("10", "GPONANDXGPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("11", "GPONANDXGSPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("15", "TWDMPON");
        OPT_MODULE_TYPE_SCAN_TO_RSS.put("-1", "--");

        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("1", "101");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("2", "102");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("3", "103");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("4", "104");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("5", "105");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("6", "106");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("33", "405");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("34", "406");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("35", "407");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("36", "408");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("37", "409");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("38", "410");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("40", "411");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("41", "412");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("42", "413");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("43", "414");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("65", "201");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("66", "202");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("67", "203");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("97", "301");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("98", "302");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("99", "303");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("100", "304");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("101", "305");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("102", "306");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("103", "307");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("104", "308");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("105", "309");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("129", "501");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("130", "502");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("-1", "-1");
        OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("145", "1");

        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("1", "GPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("2", "EPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("3", "10G EPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("4", "10G GPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("5", "WDM PON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("6", "hybrid PON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("7", "GPON/EPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("9", "XGS-PON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("12", "XG PON/10G EPON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("15", "TWDM-PON");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("8", "Unknown");
        ONT_OPT_MODULE_TYPE_SCAN_TO_RSS.put("-1", "Invalid");

        //ONT光模块子类型
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("1", "CLASS B+");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("2", "CLASS C+");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("3", "CLASS B");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("4", "CLASS C++");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("33", "N2a");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("34", "N2b");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("35", "N1");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("36", "E1");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("37", "E2a");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("38", "E2b");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("39", "N1/N2a/E1/E2a");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("65", "PX20");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("66", "PX20+");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("67", "PX20++");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("97", "PR30");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("98", "PR20");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("99", "PRX30");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("100", "PRX20");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("101", "PRX40");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("102", "PR40");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("103", "PRX30-E");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("129", "GPON CLASS B+/EPON PX20+");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("130", "GPON CLASS B/EPON PX20");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("145", "Unknown");
        ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS.put("-1", "Invalid");

        // ROLE_UNI and ROLE_NNI are compile-time constants declared above, so they hold their
        // values here regardless of initializer order.
        ETH_LTP_ROEL_SCAN_TO_RSS.put("1", ROLE_NNI);
        ETH_LTP_ROEL_SCAN_TO_RSS.put("2", ROLE_UNI);
        ETH_LTP_ROEL_SCAN_TO_RSS.put("3", ROLE_UNI);
        ETH_LTP_ROEL_SCAN_TO_RSS.put("4", ROLE_UNI);

        PON_LTP_ROEL_SCAN_TO_RSS.put("1", ROLE_NNI);
        PON_LTP_ROEL_SCAN_TO_RSS.put("2", ROLE_NNI);
        PON_LTP_ROEL_SCAN_TO_RSS.put("3", ROLE_UNI);
        PON_LTP_ROEL_SCAN_TO_RSS.put("4", ROLE_UNI);

        AUTH_MODE_SCAN_TO_RSS.put("1", "SN");
        AUTH_MODE_SCAN_TO_RSS.put("2", "SN_Password");
        AUTH_MODE_SCAN_TO_RSS.put("3", "Password");
        AUTH_MODE_SCAN_TO_RSS.put("4", "Password");
        AUTH_MODE_SCAN_TO_RSS.put("5", "LOID");
        AUTH_MODE_SCAN_TO_RSS.put("6", "LOID");
        AUTH_MODE_SCAN_TO_RSS.put("7", "LOID_Checkcode");
        AUTH_MODE_SCAN_TO_RSS.put("8", "LOID_Checkcode");
        AUTH_MODE_SCAN_TO_RSS.put("9", "SN_OR_Password");

        SPEED_TO_WORK_MODE.put("2.5G-1.25G", "2");
        SPEED_TO_WORK_MODE.put("10G-2.5G", "3");
        SPEED_TO_WORK_MODE.put("10G-10G", "4");
        SPEED_TO_WORK_MODE.put("1G-1G", "10");
        SPEED_TO_WORK_MODE.put("10G-1G", "11");
        SPEED_TO_WORK_MODE.put("1.25G-1.25G", "13");
        SPEED_TO_WORK_MODE.put("2.5G-2.5G", "14");
    }

    /**
     * Empty private constructor, so callers use only the static getters.
     */
    private SyncConstant() {

    }

    /**
     * Returns the live internal map rather than a copy. A put or remove by any caller would change
     * the table for every other caller.
     */
    public static Map<String, String> getResMapping() {
        return SCAN_RSS_RES_MAPPING;
    }

    public static Map<String, String> getScanOperateStateToRss() {
        return OPERATE_STATE_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanPortTypeToRss() {
        return PORT_TYPE_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanOpticalModuleTypeToRss() {
        return OPT_MODULE_TYPE_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanOpticalModuleSubTypeToRss() {
        return OPT_MODULE_SUB_TYPE_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanOntOpticalModuleTypeToRss() {
        return ONT_OPT_MODULE_TYPE_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanOntOpticalModuleSubTypeToRss() {
        return ONT_OPT_MODULE_SUB_TYPE_SCAN_TO_RSS;
    }

    /**
     * Use this for Ethernet LTPs and getScanPonLtpRoleToRss for PON LTPs, because the two tables
     * disagree on code "2".
     */
    public static Map<String, String> getScanEthLtpRoleToRss() {
        return ETH_LTP_ROEL_SCAN_TO_RSS;
    }

    public static Map<String, String> getScanPonLtpRoleToRss() {
        return PON_LTP_ROEL_SCAN_TO_RSS;
    }

    /**
     * Returns AUTH_MODE_SCAN_TO_RSS. A caller looking up "4" gets "Password", the same as for "3".
     */
    public static Map<String, String> getScanAutoModeToRss() {
        return AUTH_MODE_SCAN_TO_RSS;
    }

    /**
     * Maps a speed-pair string to a numeric work-mode string. For example, "1.25G-1.25G" gives
     * "13". Any pair not listed gives null.
     */
    public static Map<String, String> getSpeedToWorkMode() {
        return SPEED_TO_WORK_MODE;
    }
}
