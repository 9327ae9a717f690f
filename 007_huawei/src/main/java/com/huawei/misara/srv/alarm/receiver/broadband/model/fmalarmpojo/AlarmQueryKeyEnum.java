/*
 * Holds the field key strings of an alarm record as public string constants; it is a plain class,
 * not a Java enum, so callers read the keys directly and nothing limits which values they use.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

/**
 * alarm param
 *
 */
public class AlarmQueryKeyEnum {
    public static final String ALARM_ID = "alarmId";

    public static final String CLEARED = "cleared";

    public static final String CLEARED_UTC = "clearUtc";

    public static final String CSN = "csn";

    public static final String MATCHKEY = "matchKey";

    public static final String ALARM_NAME = "alarmName";

    public static final String OCCUR_UTC = "occurUtc";

    public static final String MOI = "moi";

    public static final String USERDATA = "userData";

    public static final String ADDITIONAL_INFORMATION = "additionalInformation";

    public static final String CATEGORY = "category";

    public static final String IDENTIFIER = "identifier";

    /**
     * The value is "severity" even though the constant name is spelled SERVERITY, so lookups
     * depend on the string value.
     */
    public static final String SERVERITY = "severity";

    public static final String SUB_CSN = "subCsn";

    public static final String NATIVE_ME_DN = "nativeMeDn";
}
