/*
 * Holds the shared constants for fault reporting: fault IDs, indicator sentinels, urgency and
 * impact levels, fault ID groupings, subtype codes and threshold keys. The FaultClassify lists
 * drive converter lookup in FaultConvertorEnum. SubType.FAULT_SUBTYPE_CONFIG gives the subtype
 * that FaultConvertor writes into each detail. RES_THRESHOLD_MAP is filled once in the static
 * block and is returned as is by getResRoleMap.
 */
package com.huawei.misara.srv.alarm.receiver.faultreport2guass.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportConstants {

    /**
     * Has the same value as FaultId.PEAK_RX_BAND_USAGE (1034). It is the ID used in the
     * multi-period list and in the threshold keys.
     */
    public static final int SECOND_PEAK_RX = 1034;

    /**
     * Written as the type of every fault detail that FaultConvertor.convertCommonFields builds.
     */
    public static final int NETWORK_TYPE = 2;

    public static class FaultId {

        public static final int SINGLE_ONT_OFFLINE = 5001;// 单个ONU离线

        public static final int MULTI_ONT_OFFLINE = 5002;// 批量ONU离线

        public static final int ROGUE_ONT = 1050;// 疑似恶意ONT

        public static final int PON_INTERRUPT = 1049;// PON口光模块中断

        public static final int PEAK_RX_BAND_USAGE = 1034; // 下行带宽峰值利用率高

        public static final int PEAK_TX_BAND_USAGE = 1048; // 上行带宽峰值利用率高
    }

    public static class Indicator {
        public static final float INVALID_VALUE = -1879048192f;

        public static final int ROGUE_FLAG = 1; // 与性能匹配到了恶意

        public static final int NO_ROGUE_FLAG = 0; // 没有匹配到恶意

        public static final float FLOAT_MIN = 0.000001f;

        public static final int INTEGER_INVALID_VALUE = -1;
    }

    public static class URGENCY {
        public static final int CRITICAL = 1;// 紧急

        public static final int HIGH = 2;// 高

        public static final int MEDIUM = 3;// 一般

        public static final int LOW = 4;// 低
    }

    public static class IMPACT {
        public static final int EXTENSIVE = 1;// 影响范围大

        public static final int SIGNIFICANT = 2;// 影响范围较大

        public static final int MODERATE = 3;// 有一定影响

        public static final int MINOR = 4;// 少
    }

    /**
     * 故障ID分类
     */
    public static class FaultClassify {
        /**
         * Contains only ROGUE_ONT (1050), so FaultConvertorEnum routes fault 1050, and no other
         * ID, to PortFaultConvertor.
         */
        public static final List<Integer> PORT_FAULT_IDS = Collections
            .unmodifiableList(Arrays.asList(FaultId.ROGUE_ONT));

        public static final List<Integer> ITM_FAULT_IDS = Collections.unmodifiableList(Arrays.asList(FaultId.ROGUE_ONT));

        /**
         * Holds 1034 and 1048, the downstream and upstream peak bandwidth fault IDs.
         */
        public static final List<Integer> MULTI_PERIOD_FAULT_IDS = Collections.unmodifiableList(Arrays
            .asList(SECOND_PEAK_RX, FaultId.PEAK_TX_BAND_USAGE));
    }

    /**
     * 故障子类型SubType的定义
     */
    public static class SubType {

        // 物理口故障
        public static final int SUBTYPE_PHYSICAL_PORT_FAULTS = 10;

        // 光线路劣化
        public static final int SUBTYPE_OPTICAL_LINE_DEGRADATION = 8;

        // 光线路中断
        public static final int SUBTYPE_OPTICAL_LINE_INTERRUPTION = 13;

        // 链路拥塞
        public static final int SUBTYPE_LINK_CONGESTION = 9;

        // 故障ID与故障子类型的映射
        public static final Map<Integer, Integer> FAULT_SUBTYPE_CONFIG = Collections.unmodifiableMap(new HashMap<Integer, Integer>() {

            private static final long serialVersionUID = 8139685556291730965L;

            {
                // Keys on the first port fault ID, so 1050 maps to subtype 10, and every other
                // fault ID falls back to 0 in FaultConvertor. Adding more IDs to PORT_FAULT_IDS
                // does not add them here.
                put(FaultClassify.PORT_FAULT_IDS.get(0), SUBTYPE_PHYSICAL_PORT_FAULTS);
            }
        });
    }

    public static class IndicatorEnum {
        public static final String ROGUE_THRESHOLD_BIP = "1050_1";

        public static final String ROGUE_THRESHOLD_FEC = "1050_2";

        public static final String ROGUE_THRESHOLD_RSSI = "1050_3";

        public static final String ROGUE_THRESHOLD_DIFF_OR_IMPACT = "1050_4";

        public static final String ROGUE_THRESHOLD_LARGE_RSSI_OR_OFFLINE = "1050_5";

        /**
         * Each key is the rogue fault ID 1050 joined by an underscore to a threshold index from 1
         * to 5.
         */
        public static final List<String> ROGUE_THRESHOLD_LIST = Collections
            .unmodifiableList(Arrays.asList(ROGUE_THRESHOLD_BIP, ROGUE_THRESHOLD_FEC, ROGUE_THRESHOLD_RSSI,
                ROGUE_THRESHOLD_DIFF_OR_IMPACT, ROGUE_THRESHOLD_LARGE_RSSI_OR_OFFLINE));
    }

    public static class Symbol {
        public static final String UNDERLINE = "_";

        public static final String SLASH = "/";
    }

    /**
     * Each key is "8004" plus an underscore plus a fault ID, and each value is that fault ID plus
     * "_1", so "8004_1034" maps to "1034_1". The map is mutable, and callers share this instance.
     */
    private static final Map<String, String> RES_THRESHOLD_MAP = new HashMap<String, String>();

    static {
        RES_THRESHOLD_MAP.put("8004" + Symbol.UNDERLINE + ReportConstants.SECOND_PEAK_RX, ReportConstants.SECOND_PEAK_RX
            + Symbol.UNDERLINE + 1);
        RES_THRESHOLD_MAP.put("8004" + Symbol.UNDERLINE + ReportConstants.FaultId.PEAK_TX_BAND_USAGE,
            ReportConstants.FaultId.PEAK_TX_BAND_USAGE + Symbol.UNDERLINE + 1);
    }

    public static Map<String, String> getResRoleMap() {
        return RES_THRESHOLD_MAP;
    }
}
