/*
 * Turns per-port performance rows from a time-series store into PortPerformance objects, for three
 * named port kinds and for a generic resource type. A caller first uses getSQL to build a
 * parameterised query for one port instance over a time window, runs it elsewhere, and then passes
 * the rows back to getPortPerfofDataFromTQL as column-name-to-text maps. The column list in each
 * query must match the keys that the matching parser reads, because the parsers look values up by
 * column name. For GPON rows, the module type also decides whether some channel-1 readings fall
 * back to channel-0 values.
 */
package com.huawei.misara.srv.constants;

import com.huawei.cloudsop.videoexpanalyseservice.model.PortPerformance;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds one port type name. Nothing else in an instance changes after construction, and the SQL
 * and parsing methods take the type name as an argument instead of reading this field.
 */
public class Port4k {

    /**
     * Public so callers can pass the same text as reTypeName or resTypeName and reach the GPON
     * branches of both switches.
     */
    public static final String GPON_RES_TYPE = "GPONPort";

    public static final String ETHERNET_RES_TYPE = "Access_Ethernetport";

    private static final String EPON_RES_TYPE = "EPONPort";

    /**
     * Returned by getPortResType for any type name that has no entry in the map, including null.
     */
    private static final String DEFAULT_PORT_RES_TYPE = "11013";

    /**
     * Alias given to the cast timestamp in every query, and the key each parser reads the row time
     * from.
     */
    private static final String TIME_ID = "time_id";

    /**
     * Column order here is not significant to parsing, but every column read in the GPON parser
     * and its helpers has to appear here, or its lookup returns null and falls to a default.
     */
    private static final String QUERY_GPONPON_PERF = "select cast(__time as bigint) as time_id,"
            + "r8004_i10089,r8004_i10004,r8004_i10009,r8004_i10090,r8004_i10091,r8004_i10092,r8004_i10093,"
            + "r8004_i10094,r8004_i10095,"
            + "r8004_i10096,r8004_i10097,r8004_i10088,r8004_i10005,r8004_i10108,r8004_i10109,r8004_i10104,"
            + "r8004_i10119,"
            + "r8004_i10122,r8004_i10125,r8004_i10121,r8004_i10124,r8004_i10120,r8004_i10123,r8004_i10113,"
            + "r8004_i10114,r8004_p1045,r8004_p1034 FROM tbl_data_res_8004_15";

    /**
     * The EPON parser reads exactly these thirteen value columns plus time_id.
     */
    private static final String QUERY_EPONPON_PERF =
            "select cast(__time as bigint) as time_id,r8019_i11001,r8019_i10002," +
                    "r8019_i10007,r8019_i11004,r8019_i11005,r8019_i11006,r8019_i11007,r8019_i11008"
                    + ",r8019_i11009,r8019_i11010,r8019_i11011,r8019_i11012 " +
                    ",r8019_i10003 FROM tbl_data_res_8019_5";

    /**
     * Ethernet rows come from a different table from EPON and the generic branch, and carry peak
     * and flash-break counters that the other queries do not select.
     */
    private static final String QUERY_ETH_PERF =
            "select cast(__time as bigint) as time_id,r8003_i10071,r8003_i11002," +
                    "r8003_i10010,r8003_i10011,"
                    +
                    "r8003_i10052,r8003_i10008,r8003_i10009,r8003_i10020,"
                    +
                    "r8003_i10021 FROM tbl_data_res_8003_5";

    // GPON port status used when the status indicator is missing
    private static final int STATUS_UNKNOWN = 6;

    /**
     * Filled once in the static block and only read afterwards.
     */
    private static final Map<String, String> PORT_NAME_TO_PORT_TYPE = new HashMap<>();

    private String type;

    static {
        // These three codes are also hard-coded as column prefixes in the fixed queries and
        // parsers, so a change here must be matched there.
        PORT_NAME_TO_PORT_TYPE.put(GPON_RES_TYPE, "8004");
        PORT_NAME_TO_PORT_TYPE.put(EPON_RES_TYPE, "8019");
        PORT_NAME_TO_PORT_TYPE.put(ETHERNET_RES_TYPE, "8003");
    }

    /**
     * The type is stored as given; null is accepted here and only affects getPortResType.
     */
    public Port4k(String type) {
        this.type = type;
    }

    /**
     * Example: new Port4k("EPONPort").getPortResType() returns "8019", while new Port4k("Unknown")
     * returns "11013".
     */
    public String getPortResType() {
        final String resType = PORT_NAME_TO_PORT_TYPE.get(type);
        if (resType != null) {
            return resType;
        }
        return DEFAULT_PORT_RES_TYPE;
    }

    /**
     * A switch on a null String throws NullPointerException, so reTypeName must not be null;
     * resType is only used by the default branch.
     */
    public String getSQL(String reTypeName, String resType) {
        StringBuilder sql = new StringBuilder();

        switch (reTypeName) {
            case GPON_RES_TYPE:
                sql.append(QUERY_GPONPON_PERF);
                break;
            case EPON_RES_TYPE:
                sql.append(QUERY_EPONPON_PERF);
                break;
            case ETHERNET_RES_TYPE:
                sql.append(QUERY_ETH_PERF);
                break;
            default:
                // The generic query's table and column names are built from resType, so this
                // branch depends entirely on that argument.
                addDefaultSubSql(resType, sql);

                break;
        }
        // The three placeholders must be bound in this order: start time, end time (both
        // inclusive), then the resource instance id. Rows come back sorted by time, and the
        // parsers keep that order.
        sql.append(" WHERE ")
           .append("__time")
           .append(" >= ? AND ")
           .append("__time")
           .append(" <= ? AND ")
           .append("res_ins_id")
           .append(" = ? ORDER BY __time");
        return sql.toString();
    }

    /**
     * Example: resType "9000" selects r9000_i10001 through r9000_i10021 from tbl_data_res_9000_5.
     * These fourteen columns are the keys getPortPerformancesFromDefault reads back, with the same
     * resType.
     */
    private void addDefaultSubSql(String resType, StringBuilder sql) {
        sql.append("select cast(__time as bigint) as time_id,r")
           .append(resType)
           .append("_i10001,r")
           .append(resType)
           .append("_i10028, r")
           .append(resType)
           .append("_i10003, r")
           .append(resType)
           .append("_i10012,r")
           .append(resType)
           .append("_i10013, r")
           .append(resType)
           .append("_i10014, r")
           .append(resType)
           .append("_i10015,r")
           .append(resType)
           .append("_i10016,r")
           .append(resType)
           .append("_i10017, r")
           .append(resType)
           .append("_i10018, r")
           .append(resType)
           .append("_i10019, r")
           .append(resType)
           .append("_i10029,r")
           .append(resType)
           .append("_i10020,r")
           .append(resType)
           .append("_i10021 FROM tbl_data_res_")
           .append(resType)
           .append("_5");
    }

    /**
     * Dispatches on the same type names as getSQL, so the rows must come from the query built with
     * the same arguments. A null resTypeName throws NullPointerException from the switch.
     */
    public List<PortPerformance> getPortPerfofDataFromTQL(String resTypeName, String resType,
                                                          List<Map<String, String>> datas) {

        // This list is passed into the chosen helper, filled there and returned. An empty datas
        // gives an empty list, and each row yields exactly one element.
        List<PortPerformance> portPerformances = new ArrayList<>();

        switch (resTypeName) {
            case ETHERNET_RES_TYPE:
                return getPortPerformancesFromEthRestype(datas, portPerformances);
            case GPON_RES_TYPE:
                return getPortPerformancesFormGponResType(datas, portPerformances);
            case EPON_RES_TYPE:
                return getPortPerformancesFromEponResType(datas, portPerformances);
            default:
                return getPortPerformancesFromDefault(resType, datas, portPerformances);
        }
    }

    private List<PortPerformance> getPortPerformancesFromDefault(String resType, List<Map<String, String>> datas,
                                                                 List<PortPerformance> portPerformances) {
        datas.forEach(item -> {
            PortPerformance portPerformance = new PortPerformance();
            // A missing or empty time becomes -1. Any other text must be a plain integer, or
            // Long.parseLong throws NumberFormatException and aborts the whole conversion.
            final String time = StringUtils.isEmpty(item.get(TIME_ID)) ? "-1" : item.get(TIME_ID);
            portPerformance.setTime(Long.parseLong(time));
            portPerformance.setCrcLoss(getBigdecimal(item.get("r" + resType + "_i10001")));
            portPerformance.setOutUsage(getBigdecimal(item.get("r" + resType + "_i10028")));
            portPerformance.setInUsage(getBigdecimal(item.get("r" + resType + "_i10003")));
            portPerformance.setBeLoss(getBigdecimal(item.get("r" + resType + "_i10012")));
            portPerformance.setAf1Loss(getBigdecimal(item.get("r" + resType + "_i10013")));
            portPerformance.setAf2Loss(getBigdecimal(item.get("r" + resType + "_i10014")));
            portPerformance.setAf3Loss(getBigdecimal(item.get("r" + resType + "_i10015")));
            portPerformance.setAf4Loss(getBigdecimal(item.get("r" + resType + "_i10016")));
            portPerformance.setEfLoss(getBigdecimal(item.get("r" + resType + "_i10017")));
            portPerformance.setCs6Loss(getBigdecimal(item.get("r" + resType + "_i10018")));
            portPerformance.setCs7Loss(getBigdecimal(item.get("r" + resType + "_i10019")));
            // The status is parsed as a double and then truncated, so "3.0" gives 3 and "2.9"
            // gives 2. A missing or empty status gives 0 here, unlike GPON's STATUS_UNKNOWN.
            int portStatus = StringUtils.isEmpty(item.get("r" + resType + "_i10029")) ?
                    0 : (int) Double.parseDouble(item.get("r" + resType + "_i10029"));
            portPerformance.setPortStatus(portStatus);
            portPerformance.setOutPower(getBigdecimal(item.get("r" + resType + "_i10020")));
            portPerformance.setInPower(getBigdecimal(item.get("r" + resType + "_i10021")));
            portPerformances.add(portPerformance);
        });
        return portPerformances;
    }

    /**
     * Same row handling as the generic parser, but with fixed 8019 column names that mirror
     * QUERY_EPONPON_PERF.
     */
    private List<PortPerformance> getPortPerformancesFromEponResType(List<Map<String, String>> datas,
                                                                     List<PortPerformance> portPerformances) {
        datas.forEach(item -> {
            PortPerformance portPerformance = new PortPerformance();
            final String time = StringUtils.isEmpty(item.get(TIME_ID)) ? "-1" : item.get(TIME_ID);
                portPerformance.setTime(Long.parseLong(time));
                portPerformance.setCrcLoss(getBigdecimal(item.get("r8019_i11001")));
                portPerformance.setOutUsage(getBigdecimal(item.get("r8019_i10002")));
                portPerformance.setInUsage(getBigdecimal(item.get("r8019_i10007")));
                portPerformance.setBeLoss(getBigdecimal(item.get("r8019_i11004")));
                portPerformance.setAf1Loss(getBigdecimal(item.get("r8019_i11005")));
                portPerformance.setAf2Loss(getBigdecimal(item.get("r8019_i11006")));
                portPerformance.setAf3Loss(getBigdecimal(item.get("r8019_i11007")));
                portPerformance.setAf4Loss(getBigdecimal(item.get("r8019_i11008")));
                portPerformance.setEfLoss(getBigdecimal(item.get("r8019_i11009")));
                portPerformance.setCs6Loss(getBigdecimal(item.get("r8019_i11010")));
                portPerformance.setCs7Loss(getBigdecimal(item.get("r8019_i11011")));
            // A missing status gives 0. Text that is not numeric, such as "null", makes
            // Double.parseDouble throw.
            int portStatus = StringUtils.isEmpty(item.get("r8019_i11012")) ?0 : (int) Double.parseDouble(item.get("r8019_i11012"));
            portPerformance.setPortStatus(portStatus);
            portPerformance.setOutPower(getBigdecimal(item.get("r8019_i10003")));
            portPerformances.add(portPerformance);
        });
        return portPerformances;
    }

    /**
     * Runs the shared loss and usage mapping, then status, channel types and module types. The
     * last two helpers need moduleType, so they run after it is parsed.
     */
    private List<PortPerformance> getPortPerformancesFormGponResType(List<Map<String, String>> datas,
                                                                     List<PortPerformance> portPerformances) {
        datas.forEach(item -> {
            PortPerformance portPerformance = new PortPerformance();
            final String time = StringUtils.isEmpty(item.get(TIME_ID)) ? "-1" : item.get(TIME_ID);
            portPerformance.setTime(Long.parseLong(time));
            setSimpleResTyeValue(item, portPerformance);
            // The status goes through Double.parseDouble, so "1.0" is accepted and truncated to 1.
            int portStatus = StringUtils.isEmpty(item.get("r8004_i10088")) ?
                    STATUS_UNKNOWN
                    : (int) Double.parseDouble(item
                    .get("r8004_i10088"));
            portPerformance.setPortStatus(portStatus);
            // Channel types use -1 when absent. For example, an empty r8004_i10113 with
            // r8004_i10114 equal to "2" gives ch0Type -1 and ch1Type 2.
            int ch0Type = StringUtils.isEmpty(item.get("r8004_i10113")) ? -1
                    : (int) Double.parseDouble(item.get("r8004_i10113"));
            int ch1Type = StringUtils.isEmpty(item.get("r8004_i10114")) ? -1
                    : (int) Double.parseDouble(item.get("r8004_i10114"));
            portPerformance.setCh0Type(ch0Type);
            portPerformance.setCh1Type(ch1Type);
            // Module types use Long.parseLong, not a double parse, so decimal text such as "5.0"
            // throws here, while "5" gives 5 and empty text gives -1.
            long moduleType = StringUtils.isEmpty(item.get("r8004_p1045")) ? -1
                    : Long.parseLong(item.get("r8004_p1045"));
            portPerformance.setModuleType(moduleType);
            long moduleSubType = StringUtils.isEmpty(item.get("r8004_p1034")) ? -1
                    : Long.parseLong(item.get("r8004_p1034"));
            portPerformance.setModuleSubType(moduleSubType);
            setCh1Rssi(item, portPerformance, moduleType);
            set10GTxPower(item, portPerformance, moduleType);
            portPerformances.add(portPerformance);
        });
        return portPerformances;
    }

    /**
     * For a module type in OlapConstant.TYPE10GPONLIST, when the channel-1 value r8004_i10119 is
     * empty, "null" or equal to INVALID_BIG_NUM, and r8004_i10005 holds a valid number, that
     * channel-0 value is used. Otherwise r8004_i10119 is converted as is, so an empty value
     * becomes the sentinel.
     */
    private void set10GTxPower(Map<String, String> item, PortPerformance portPerformance, long moduleType) {
        if (OlapConstant.TYPE10GPONLIST.contains(moduleType) && isCh1Empty(item, "r8004_i10119")
                && isCh0NonEmpty(item, "r8004_i10005")) {
            portPerformance.setOut10GPower(getBigdecimal(item.get("r8004_i10005")));
        } else {
            portPerformance.setOut10GPower(getBigdecimal(item.get("r8004_i10119")));
        }
    }

    /**
     * Follows the same fallback rule as set10GTxPower: for a listed module type, an unusable
     * r8004_i10109 is replaced by a usable r8004_i10108, which is also the value stored as
     * ch0Rssi.
     */
    private void setCh1Rssi(Map<String, String> item, PortPerformance portPerformance, long moduleType) {
        if (OlapConstant.TYPE10GPONLIST.contains(moduleType) && isCh1Empty(item, "r8004_i10109")
                && isCh0NonEmpty(item, "r8004_i10108")) {
            portPerformance.setCh1Rssi(getBigdecimal(item.get("r8004_i10108")));
        } else {
            portPerformance.setCh1Rssi(getBigdecimal(item.get("r8004_i10109")));
        }
    }

    /**
     * The checks short-circuit in order, so getBigdecimal only sees text that is non-empty and not
     * "null". Passing "null" to the BigDecimal constructor would throw NumberFormatException.
     * compareTo ignores scale, so "5" and "5.00" compare equal.
     */
    private boolean isCh0NonEmpty(Map<String, String> item, String ch0Indicator) {
        return !StringUtils.isEmpty(item.get(ch0Indicator))
                && !"null".equals(item.get(ch0Indicator))
                && Objects.requireNonNull(getBigdecimal(item.get(ch0Indicator)))
                .compareTo(OlapConstant.INVALID_BIG_NUM) != 0;
    }

    /**
     * Mirrors isCh0NonEmpty. Any one of empty text, the literal "null" or a value equal to
     * INVALID_BIG_NUM counts as empty, and the numeric test runs only when the first two fail.
     */
    private boolean isCh1Empty(Map<String, String> item, String ch1Indicator) {
        return StringUtils.isEmpty(item.get(ch1Indicator))
                || "null".equals(item.get(ch1Indicator))
                || Objects.requireNonNull(getBigdecimal(item.get(ch1Indicator)))
                .compareTo(OlapConstant.INVALID_BIG_NUM) == 0;
    }

    /**
     * Maps the GPON columns that need no defaults or fallback. Each value goes through
     * getBigdecimal, so a missing column becomes the sentinel and does not leave the field unset.
     */
    private void setSimpleResTyeValue(Map<String, String> item, PortPerformance portPerformance) {
        portPerformance.setCrcLoss(getBigdecimal(item.get("r8004_i10089")));
        portPerformance.setOutUsage(getBigdecimal(item.get("r8004_i10004")));
        portPerformance.setInUsage(getBigdecimal(item.get("r8004_i10009")));
        portPerformance.setBeLoss(getBigdecimal(item.get("r8004_i10090")));
        portPerformance.setAf1Loss(getBigdecimal(item.get("r8004_i10091")));
        portPerformance.setAf2Loss(getBigdecimal(item.get("r8004_i10092")));
        portPerformance.setAf3Loss(getBigdecimal(item.get("r8004_i10093")));
        portPerformance.setAf4Loss(getBigdecimal(item.get("r8004_i10094")));
        portPerformance.setEfLoss(getBigdecimal(item.get("r8004_i10095")));
        portPerformance.setCs6Loss(getBigdecimal(item.get("r8004_i10096")));
        portPerformance.setCs7Loss(getBigdecimal(item.get("r8004_i10097")));
        // r8004_i10005 feeds both outPower and, through set10GTxPower, the 10G transmit power
        // fallback.
        portPerformance.setOutPower(getBigdecimal(item.get("r8004_i10005")));
        portPerformance.setCh0Rssi(getBigdecimal(item.get("r8004_i10108")));
        portPerformance.setMulticastSpeed(getBigdecimal(item.get("r8004_i10104")));
        portPerformance.setCh0CrcLoss(getBigdecimal(item.get("r8004_i10122")));
        portPerformance.setCh1CrcLoss(getBigdecimal(item.get("r8004_i10125")));
        portPerformance.setCh0OutUsage(getBigdecimal(item.get("r8004_i10121")));
        portPerformance.setCh1OutUsage(getBigdecimal(item.get("r8004_i10124")));
        portPerformance.setCh0InUsage(getBigdecimal(item.get("r8004_i10120")));
        portPerformance.setCh1InUsage(getBigdecimal(item.get("r8004_i10123")));
    }

    /**
     * The Ethernet status defaults to 0, as in the generic parser. The remaining columns map one
     * to one to the selected r8003 columns.
     */
    private List<PortPerformance> getPortPerformancesFromEthRestype(List<Map<String, String>> datas,
                                                                    List<PortPerformance> portPerformances) {
        datas.forEach(item -> {
            PortPerformance portPerformance = new PortPerformance();
            final String time = StringUtils.isEmpty(item.get(TIME_ID)) ? "-1" : item.get(TIME_ID);
            portPerformance.setTime(Long.parseLong(time));
            int portStatus = StringUtils.isEmpty(item.get("r8003_i10071")) ?
                    0
                    : (int) Double.parseDouble(item.get("r8003_i10071"));
            portPerformance.setPortStatus(portStatus);
            portPerformance.setCrcLoss(getBigdecimal(item.get("r8003_i11002")));
            portPerformance.setInUsage(getBigdecimal(item.get("r8003_i10010")));
            portPerformance.setOutUsage(getBigdecimal(item.get("r8003_i10011")));
            // The flash-break count is stored as a BigDecimal like the other metrics, so a missing
            // count also becomes the sentinel.
            portPerformance.setFlashBreakTimes(getBigdecimal(item.get("r8003_i10052")));
            portPerformance.setOutPower(getBigdecimal(item.get("r8003_i10008")));
            portPerformance.setInPower(getBigdecimal(item.get("r8003_i10009")));
            portPerformance.setRxPeak(getBigdecimal(item.get("r8003_i10020")));
            portPerformance.setTxPeak(getBigdecimal(item.get("r8003_i10021")));
            portPerformances.add(portPerformance);
        });

        return portPerformances;
    }

    // Missing values map to the invalid-value sentinel
    private BigDecimal getBigdecimal(String data) {
        // Both null and empty text take this branch, because StringUtils.isEmpty treats them the
        // same.
        if (StringUtils.isEmpty(data)) {
            return new BigDecimal("-1879048191.0");
        }
        // Any other text must be valid BigDecimal syntax, for example "12.5" or "1E3". Surrounding
        // spaces or words such as "null" make the constructor throw NumberFormatException.
        return new BigDecimal(data);
    }

}
