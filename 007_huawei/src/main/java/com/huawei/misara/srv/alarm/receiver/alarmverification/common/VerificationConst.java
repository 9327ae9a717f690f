/*
 * Constants shared by the alarm verification code: query batch sizes, single fault ids, column
 * positions in uncleared-alarm rows and in switch rows, the fault-id lists and dataset names that
 * AlarmVerifyWorker pairs into its three jobs, and a file directory. The static block fills the
 * two header lists in the same order as the INDEX_ constants. For example, position 3 holds
 * "r20025_p1002" and position 22 holds "r20025_p1020". Changing either a header list or an index
 * constant without the other would misalign the lookups.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification.common;

import com.misara.cbb.common.util.SysEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class VerificationConst {

    /**
     * Batch size for fault queries, ten times the inventory batch size below.
     */
    public static final int FAULT_QUERY_PACKAGE = 2000;

    public static final int INV_QUERY_PACKAGE = 200;

    public static final long FAULT_ID_1001 = 1001;

    public static final long FAULT_ID_1005 = 1005;

    public static final long FAULT_ID_1006 = 1006;

    public static final long FAULT_ID_1013 = 1013;
    
    /**
     * Row indexes 0 to 24 follow the order of UN_CLEAR_ALARM_COLHEAC. They are not sorted by name:
     * the i10001 to i10003 columns sit at 18 to 20, before p1019 at 21.
     */
    public static final int INDEX_TIME_ID = 0;
    
    public static final int INDEX_RES_INS_ID = 1;

    public static final int INDEX_ROW_ID = 2;
    
    public static final int INDEX_R20025_P1002 = 3;
    
    public static final int INDEX_R20025_P1003 = 4;
    
    public static final int INDEX_R20025_P1004 = 5;
    
    public static final int INDEX_R20025_P1005 = 6;
    
    public static final int INDEX_R20025_P1006 = 7;
    
    public static final int INDEX_R20025_P1007 = 8;
    
    public static final int INDEX_R20025_P1008 = 9;
    
    public static final int INDEX_R20025_P1010 = 10;
    
    public static final int INDEX_R20025_P1011 = 11;
    
    public static final int INDEX_R20025_P1012 = 12;
    
    public static final int INDEX_R20025_P1013 = 13;
    
    public static final int INDEX_R20025_P1014 = 14;
    
    public static final int INDEX_R20025_P1015 = 15;
    
    public static final int INDEX_R20025_P1016 = 16;
    
    public static final int INDEX_R20025_P1017 = 17;
    
    public static final int INDEX_R20025_P1019 = 21;

    public static final int INDEX_R20025_I1020 = 22;
    
    public static final int INDEX_R20025_I10001 = 18;
    
    public static final int INDEX_R20025_I10002 = 19;
    
    public static final int INDEX_R20025_I10003 = 20;

    public static final int INDEX_R20025_I10004 = 23;

    public static final int INDEX_R20025_I10005 = 24;

    /**
     * Indexes into a switch row, matching the order of NOTIFY_SWITCH_COLHEAD: name, value, start
     * time, end time.
     */
    public static final int INDEX_SWITCH_ATTR_NAME = 0;
    
    public static final int INDEX_SWITCH_ATTR_VALUE = 1;

    public static final int INDEX_SWITCH_ATTR_START = 2;

    public static final int INDEX_SWITCH_ATTR_END = 3;
    
    /**
     * The lists overlap. Id 1042 is in both the 15m and OLT lists, and ids 1045 to 1047 are in
     * both the 15m and ETH lists, so these ids are verified by more than one job.
     */
    public static final List<Integer> FAULT_IDS_15M = Collections.unmodifiableList(
            Arrays.asList(1001, 1005, 1006, 1020, 1042, 1045, 1046, 1047));

    public static final List<Integer> FAULT_IDS_OLT_5M = Collections.unmodifiableList(
            Arrays.asList(1013, 1034, 1048, 1041, 1042));

    public static final List<Integer> FAULT_IDS_ETH_5M = Collections.unmodifiableList(
            Arrays.asList(1043, 1045, 1046, 1047));

    /**
     * The initial capacity of 25 equals the number of header names that the static block adds.
     */
    private static final List<Object> UN_CLEAR_ALARM_COLHEAC = new ArrayList<Object>(25);

    private static final List<Object> NOTIFY_SWITCH_COLHEAD = new ArrayList<Object>(4);
    
    /**
     * The three VERIFY_DATASET names are the fault datasets, and the three VERIFY_FLAG names are
     * the matching switch datasets. AlarmVerifyWorker pairs each one with the fault-id list that
     * has the same suffix.
     */
    public static final String VERIFY_DATASET_15M_DATASET = "csv_gauss_uncleared_alarm_15";
    
    public static final String VERIFY_DATASET_OLT5M_DATASET = "csv_gauss_uncleared_alarm_olt";
    
    public static final String VERIFY_DATASET_ETH5M_DATASET = "csv_gauss_uncleared_alarm_eth";
    
    public static final String VERIFY_FLAG_DATASET_15M_DATASET = "csv_pro_key_value_15";
    
    public static final String VERIFY_FLAG_DATASET_OLT5M_DATASET = "csv_pro_key_value_olt";
    
    public static final String VERIFY_FLAG_DATASET_ETH5M_DATASET = "csv_pro_key_value_eth";

    /**
     * Built once, when the class loads, from the system variable path. It ends with a separator,
     * so a file name can be appended directly, for example var path plus "/alarm_threshold/" on
     * Unix.
     */
    public static final String VERIFY_FAULT_DATA_FILE_PATH =
            SysEnvironment.getVarPath() + File.separator + "alarm_threshold" + File.separator;

    public static final String SWITCH_KEY = "isCompared";


    static {
        UN_CLEAR_ALARM_COLHEAC.add("time_id");
        UN_CLEAR_ALARM_COLHEAC.add("res_ins_id");
        UN_CLEAR_ALARM_COLHEAC.add("row_id");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1002");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1003");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1004");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1005");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1006");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1007");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1008");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1010");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1011");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1012");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1013");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1014");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1015");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1016");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1017");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_i10001");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_i10002");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_i10003");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1019");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_p1020");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_i10004");
        UN_CLEAR_ALARM_COLHEAC.add("r20025_i10005");

        NOTIFY_SWITCH_COLHEAD.add("attrName");
        NOTIFY_SWITCH_COLHEAD.add("attrValue");
        NOTIFY_SWITCH_COLHEAD.add("startTime");
        NOTIFY_SWITCH_COLHEAD.add("endTime");
    }

    private VerificationConst() {

    }

    /**
     * Returns the header list filled in the static block, in row-index order.
     */
    public static List<Object> getUnclearalarmcolhead() {
        return UN_CLEAR_ALARM_COLHEAC;
    }

    public static List<Object> getNotifyswitchcolhead() {
        return NOTIFY_SWITCH_COLHEAD;
    }
}
