/*
 * Gathers constants for the delay-fault flow: fault status codes, delay states, report-status
 * stages, per-code delay intervals and text fragments for building key=value strings. None of it
 * holds state. Every member other than serialVersionUID is public static final, and the two maps
 * are read-only.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.common;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DelayConstants implements Serializable {
    /**
     * Status values 1 to 3 carry the same numbers as FaultStatusEnum RECOVERED, UNRECOVERED and
     * UPDATE.
     */
    public static final int STATUS_RECOVERD = 1;

    public static final int STATUS_PROCESS = 2;

    public static final int STATUS_UPDATE = 3;

    public static final int LOG_SIZE = 50;

    public static final int NO_DELAY = 0;

    public static final int ADD_DELAY = 1;

    public static final int RECOVERED_DELAY = 2;

    public static final int NUMBER_ZERO = 0;

    public static final int NUMBER_ONE = 1;

    public static final int LOG_INIT_SIZE_TWO = 2;

    /**
     * Report-status codes, numbered 0 to 7 in sequence through WAITING_RECOVERY.
     */
    public static final int RECOVER_NO_NEED_REPORTED = 0;

    public static final int UNRECOVER_WAITING_REPORT = 1;

    public static final int UNRECOVER_REPORTED = 2;

    public static final int RECOVER_WAITING_REPORT = 3;

    public static final int RECOVER_REPORTED = 4;

    public static final int UNRECOVER_WAITING_PRODUCED = 5;

    public static final int UNRECOVER_WAITING_UPDATE = 6;

    public static final int WAITING_RECOVERY = 7;

    /**
     * Double-brace initialisation creates an anonymous HashMap subclass, which needs its own
     * serialVersionUID because HashMap is Serializable. The result is wrapped as unmodifiable, so
     * calling put on it throws UnsupportedOperationException. Keys 1051 to 1057 all map to 180000.
     */
    public static final Map<Integer, Long> PROCESSING_DELAY_INTERVAL
            = Collections.unmodifiableMap(new HashMap<Integer, Long>() {
        private static final long serialVersionUID = -4473341822686748367L;

        {
            put(1051, 180000L);
            put(1052, 180000L);
            put(1053, 180000L);
            put(1054, 180000L);
            put(1055, 180000L);
            put(1056, 180000L);
            put(1057, 180000L);
        }
    });

    /**
     * Same keys and values as PROCESSING_DELAY_INTERVAL but held in a separate map, so one can be
     * changed without touching the other.
     */
    public static final Map<Integer, Long> RECOVERED_DELAY_INTERVAL
            = Collections.unmodifiableMap(new HashMap<Integer, Long>() {
        private static final long serialVersionUID = -4473342822686748367L;

        {
            put(1051, 180000L);
            put(1052, 180000L);
            put(1053, 180000L);
            put(1054, 180000L);
            put(1055, 180000L);
            put(1056, 180000L);
            put(1057, 180000L);
        }
    });

    public static final String SEMICOLON = ";";

    public static final String COMMA = ",";

    public static final String IPSTR = "ip=";

    /**
     * The fragments after IPSTR start with a comma so they can be chained: IPSTR + a + FCKSTR + k
     * gives ip=a,fault_cause_key=k.
     */
    public static final String FCKSTR = ",fault_cause_key=";

    public static final String BACKSLASHS = "/";

    public static final String BROKENONU = ",broken_onu=";

    public static final String RCTSTR = ",root_cause_type=";

    public static final String ASSRCSTR = ",associate_rc=";

    public static final String FAULT_LOCATION = ",fault_location=";

    /**
     * A bare key without the leading comma and equals sign, unlike BROKENONU.
     */
    public static final String BROKEN_ONU = "broken_onu";

    private static final long serialVersionUID = -4473331822686748367L;
}
