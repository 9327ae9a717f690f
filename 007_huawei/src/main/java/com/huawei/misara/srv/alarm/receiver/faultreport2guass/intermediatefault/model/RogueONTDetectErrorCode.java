/*
 * Defines the numeric result codes of the rogue ONT detection flow as int constants and pairs most
 * of them with an English message in a static lookup map. The codes run consecutively from 1001 to
 * 1013. The class cannot be instantiated, and its map is filled once, when the class initialises.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.intermediatefault.model;

import java.util.HashMap;
import java.util.Map;

public final class RogueONTDetectErrorCode {
    public static final int SUCCESS = 1001;

    public static final int FAIL_CONFIG_EMPTY = 1002;

    public static final int FAIL_STATUS_WAITING_PRODUCE = 1003;

    public static final int FAIL_HAD_DETECT = 1004;

    public static final int FAIL_INVALID_PON_PORT = 1005;

    public static final int FAIL_INVALID_NE_IP = 1006;

    public static final int FAIL_DETECT_SWITCH_CLOSE = 1007;

    public static final int FAIL_INVALID_RSSI_THRESHOLD = 1008;

    public static final int FAIL_INVALID_OFFLINE_THRESHOLD = 1009;

    public static final int FAIL_RSSI_NOT_MET = 1010;

    public static final int FAIL_OFFLINE_USER_PERCENTAGE_NOT_MET = 1011;

    public static final int FAIL_INVOKED_API = 1012;

    /**
     * SUPPORT is the only code given no message in the map, so looking it up returns null.
     */
    public static final int SUPPORT = 1013;

    private static final Map<Integer, String> ERROR_CODE_MAP;

    private RogueONTDetectErrorCode() {
    }

    /**
     * Returns the shared HashMap itself rather than a copy, so any change one caller makes is seen
     * by every later caller.
     */
    public static Map<Integer, String> getErrorCodeMap() {
        return ERROR_CODE_MAP;
    }

    static {
        // The constants are compile-time values, so each put below keys its message by the final
        // code number.
        ERROR_CODE_MAP = new HashMap<>();
        ERROR_CODE_MAP.put(SUCCESS, "Success");
        ERROR_CODE_MAP.put(FAIL_CONFIG_EMPTY, "Failed to obtain configuration parameters.");
        ERROR_CODE_MAP.put(FAIL_STATUS_WAITING_PRODUCE, "The fault status is To Be Generated.");
        ERROR_CODE_MAP.put(FAIL_HAD_DETECT, "Check and isolation have been performed.");
        ERROR_CODE_MAP.put(FAIL_INVALID_PON_PORT, "The PON port parameter is incorrect.");
        ERROR_CODE_MAP.put(FAIL_INVALID_NE_IP, "The NE ip parameter is incorrect.");
        ERROR_CODE_MAP.put(FAIL_DETECT_SWITCH_CLOSE, "Check and isolate switch off.");
        ERROR_CODE_MAP.put(FAIL_INVALID_RSSI_THRESHOLD, "The RSSI threshold parameter is incorrect..");
        ERROR_CODE_MAP.put(FAIL_INVALID_OFFLINE_THRESHOLD, "The threshold for the percentage of offline users is incorrect.");
        ERROR_CODE_MAP.put(FAIL_RSSI_NOT_MET, "The RSSI does not meet the condition.");
        ERROR_CODE_MAP.put(FAIL_OFFLINE_USER_PERCENTAGE_NOT_MET, "The proportion of offline users does not meet the conditions.");
        ERROR_CODE_MAP.put(FAIL_INVOKED_API, "An error occurred when invoking the check and isolation API.");
    }
}
