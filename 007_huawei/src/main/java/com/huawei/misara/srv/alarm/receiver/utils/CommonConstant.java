/*
 * Holds shared field-name keys, separators, small integer values and nested groups of resource
 * type, FDN type and ONT error type names for the alarm receiver utilities. The private
 * constructor means the class is used only through its static members. The fields without public
 * are visible only inside this package.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

public final class CommonConstant {
    public static final String PPPOE = "pppoe";
    public static final String SN = "sn";
    public static final String ALAIS = "alias";
    public static final String PASSWORD = "password";
    public static final String LOID = "loid";
    public static final String DEV_ID = "devID";
    public static final String IP_ADDRESS = "ipAddress";
    public static final String UUID = "uuid";
    public static final String NE_IP_PORT_NAME = "neIpPortName";
    public static final String COMMON_UUID = "commonuuid";
    public static final String FAULT_OBJECT = "faultObject";
    public static final String ONT_NO_DESCRIPT = "ONT_NO_DESCRIPTION";
    public static final String HW_PORT_NETWORK_ROLE = "hwPortNetworkRole";
    public static final String COMMA = ",";
    public static final String SLASH = "/";
    public static final String UNDERLINE = "_";
    public static final String NULL = "null";
    public static final String SEMICOLON = ";";
    public static final String EQUALE = "=";
    public static final String DASH = "-";
    public static final String SPACE = " ";
    public static final String EMPTY_POINT_NAME = "--";
    public static final String COLON = ":";
    public static final String PERCENT = "%";
    /**
     * SUCCESS and ZERO are both 0, while FAILD, ONE and SUB_INDEX_ONE are all 1. The urgency and
     * impact code in this package returns ONE to FOUR as its level values, so changing them shifts
     * those levels.
     */
    public static final int SUCCESS = 0;
    public static final int FIVE = 5;
    public static final int SEVEN = 7;
    public static final int FOUR = 4;
    public static final int TWO = 2;
    public static final int THREE = 3;
    public static final int ONE = 1;
    public static final int ZERO = 0;
    public static final int FAILD = 1;
    public static final int SUB_INDEX_ONE = 1;
    public static final int SUB_INDEX_TWO = 2;
    /**
     * These package-private values can be read only by classes in this utils package.
     */
    static final String BAND_ACCOUNT = "bandAccount";
    final static int LOG_SIZE = 50;
    final static String USID_KEY = "uSID";
    final static int INDEX_FIVE = 5;
    final static int INDEX_SEVEN = 7;

    /**
     * The private constructor blocks instantiation, so every member is reached statically.
     */
    private CommonConstant() {
    }


    /**
     * Lowercase resource object class names, kept as plain strings.
     */
    public static final class ResType {
        public static final String MOC_LTP = "ltp";
        public static final String MOC_ONU = "onu";
        public static final String MOC_NETWORK_ELEMENT = "network-element";
        public static final String MOC_CARD = "card";
    }

    /**
     * Short labels for FDN segments: frame, slot, port and ONU.
     */
    public static final class FdnType {
        public static final String FRAME = "FR";
        public static final String SLOT = "S";
        public static final String PORT = "PP";
        public static final String ONU = "ONU";
    }

    /**
     * Names of six ONT error counters: corrected FEC, uncorrected FEC and BIP, each split into up
     * and down directions.
     */
    public static final class OntErrorType {
        public static final String UP_CORRECTED_FEC = "upCorrectedFec";
        public static final String DOWN_CORRECTED_FEC = "downCorrectedFec";
        public static final String UP_UNCORRECTED_FEC = "upUnCorrectedFec";
        public static final String DOWN_UNCORRECTED_FEC = "downUnCorrectedFec";
        public static final String UP_BIP = "upBip";
        public static final String DOWN_BIP = "downBip";
    }
}
