/*
 * Looks up the distinct ifId values of rows in the flow table that match a QueryCondition, and
 * reads two time values from that table. queryFlowInterfaceIds has combineQueryCondition build a
 * key and a parameter list together. It picks protocol, then ports through combinePortCondition,
 * then addresses through combineIpCondition, then time. The key selects a prepared SQL text from
 * QUERY_FLOW_SQL_MAP, whose placeholders must follow that same order. If the key has no entry, no
 * SQL is run and an empty list is returned.
 */
package com.huawei.misara.blockflow.utils;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.blockflow.model.QueryCondition;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.util.StringUtils;

public final class QueryTableUtil {

    private static final Logger LOGGER = MisaRaLoggerFactory.getQuantityLogger(QueryTableUtil.class);

    private static final String QUERY_MINTIME_SQL = "select min(time) as time from flow";

    private static final String QUERY_AGETIME_SQL = "select time from flow order by time desc limit 1 offset ?";

    private static final String QUERY_CONDITION = "dstIp <= ? and time >= ?";

    private static final String QUERY_CONDITION_SRCIP = "srcIp <= ? and time >= ?";

    private static final int ZERO = 0;

    // key: 以_连接的查询条件名称组合, value: sql语句
    private static final Map<String, String> QUERY_FLOW_SQL_MAP = new HashMap<>(11);

    static {
        // srcIp
        QUERY_FLOW_SQL_MAP.put("srcIp_dstIp",
                "select distinct ifId from flow where srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        // IPv6 addresses are matched by equality with one parameter each, while IPv4 columns take
        // a lower and an upper bound.
        QUERY_FLOW_SQL_MAP.put("srcIpv6_dstIpv6",
                "select distinct ifId from flow where srcIpv6 = ?  and dstIpv6 = ?  and time >= ?");
        // protocal
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_srcIp",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and srcIp >= ? and srcIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_srcIpv6",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and srcIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_dstPort_srcIp",
                "select distinct ifId from flow where protocol = ? and dstPort = ? and srcIp >= ? and srcIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_dstPort_srcIpv6",
                "select distinct ifId from flow where protocol = ? and dstPort = ? and srcIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcIp_dstIp",
                "select distinct ifId from flow where protocol = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcIpv6_dstIpv6",
                "select distinct ifId from flow where protocol = ? and srcIpv6 = ?  and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_dstPort_srcIp",
                "select distinct ifId from flow where srcPort = ? and dstPort = ? and srcIp >= ? and srcIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_dstPort_srcIpv6",
                "select distinct ifId from flow where srcPort = ? and dstPort = ? and srcIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_dstPort_dstIp",
                "select distinct ifId from flow where srcPort = ? and dstPort = ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_dstPort_dstIpv6",
                "select distinct ifId from flow where srcPort = ? and dstPort = ? and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_srcIp_dstIp",
                "select distinct ifId from flow where srcPort = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("srcPort_srcIpv6_dstIpv6",
                "select distinct ifId from flow where srcPort = ? and srcIpv6 = ? and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("dstPort_srcIp_dstIp",
                "select distinct ifId from flow where dstPort = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("dstPort_srcIpv6_dstIpv6",
                "select distinct ifId from flow where dstPort = ? and srcIpv6 = ? and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_dstPort_srcIp",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and dstPort = ? and srcIp >= ? and srcIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_dstPort_srcIpv6",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and dstPort = ? and srcIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_srcIp_dstIp",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_srcIpv6_dstIpv6",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and srcIpv6 = ? and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_dstPort_srcIp_dstIp",
                "select distinct ifId from flow where protocol = ? and dstPort = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_dstPort_srcIpv6_dstIpv6",
                "select distinct ifId from flow where protocol = ? and dstPort = ? and srcIpv6 = ? and dstIpv6 = ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_dstPort_srcIp_dstIp",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and dstPort = ? and srcIp >= ? and srcIp <= ? and dstIp >= ? and dstIp <= ? and time >= ?");
        QUERY_FLOW_SQL_MAP.put("protocol_srcPort_dstPort_srcIpv6_dstIpv6",
                "select distinct ifId from flow where protocol = ? and srcPort = ? and dstPort = ? and srcIpv6 = ? and dstIpv6 = ? and time >= ?");
    }

    private QueryTableUtil() {
    }

    /**
     * 查询数据库中的最小时间
     * 
     * @param conn 数据库连接
     * @return 返回-1表示未查询到
     * @throws SQLException 查询失败
     */
    public static long queryMinTime(Connection conn) throws SQLException {
        // MIN over an empty table still yields one row, holding NULL, so the row check alone
        // cannot detect an empty table.
        try (PreparedStatement pst = conn.prepareStatement(QUERY_MINTIME_SQL); ResultSet res = pst.executeQuery()) {
            if (res.next()) {
                long minTime = res.getLong(1);
                // getLong turns SQL NULL into 0, so wasNull is what tells a real minimum apart
                // from no data and maps the latter to -1.
                if (!res.wasNull()) {
                    return minTime;
                }
            }
            // 返回-1表示未查询到时间
            return -1L;
        }
    }

    /**
     * 查询流表中存储的老化时间
     *
     * @param conn 数据库连接
     * @param maxRows 限制流个数的阈值
     * @return 返回-1表示未查询到数据
     * @throws SQLException 查询失败
     */
    public static long queryMaxAgeTime(Connection conn, int maxRows) throws SQLException {
        // Rows are sorted newest first and maxRows rows are skipped, so the result is the time of
        // the row just past the limit; with maxRows 3 and times 10, 9, 8, 7, 6 it returns 7.
        try (PreparedStatement pst = conn.prepareStatement(QUERY_AGETIME_SQL)) {
            pst.setInt(1, maxRows);
            try (ResultSet res = pst.executeQuery()) {
                if (res.next()) {
                    // Only the first row is read; with maxRows or fewer rows, offset leaves
                    // nothing and -1 is returned.
                    return res.getLong(1);
                }
                // 返回-1表示未查询到时间
                return -1L;
            }
        }
    }

    /**
     * 查询流表中的接口id
     * 
     * @param conn 数据库连接
     * @param condition 查询条件
     * @return 接口id列表，未找到匹配的查询语句时返回空列表
     * @throws SQLException 查询失败
     */
    public static List<String> queryFlowInterfaceIds(Connection conn, QueryCondition condition) throws SQLException {
        List<Object> paramList = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        // Fills paramList and sb in one pass, so the parameters line up with the placeholders of
        // the statement that the key selects.
        combineQueryCondition(condition, paramList, sb);

        // 组装成sql的key
        String key = sb.toString();
        LOGGER.warn("queryFlowInterfaceIds by {}", key);
        // For protocol 6, srcPort 80 and an IPv4 source, the key is protocol_srcPort_srcIp and the
        // parameters are 6, 80, the lower bound, the upper bound and the time.
        String sql = QUERY_FLOW_SQL_MAP.get(key);
        // 未找到查询条件，返回空
        if (StringUtils.isEmpty(sql)) {
            // Combinations absent from the map, such as a source address alone or an IPv4 source
            // with an IPv6 destination, run no query.
            return Collections.emptyList();
        }

        long startTime = System.currentTimeMillis();
        try (PreparedStatement pst = conn.prepareStatement(sql)) {
            for (int i = 0; i < paramList.size(); i++) {
                // JDBC parameter indexes start at 1, hence i + 1.
                pst.setObject(i + 1, paramList.get(i));
            }
            try (ResultSet res = pst.executeQuery()) {
                List<String> ifIdList = new ArrayList<>(res.getRow());
                while (res.next()) {
                    // ifId is read as a number and returned as its decimal string.
                    long ifId = res.getLong(1);
                    ifIdList.add(String.valueOf(ifId));
                }
                return ifIdList;
            }
        } finally {
            // Being in finally, the elapsed time, SQL and parameters are logged whether the query
            // succeeds or throws.
            if (LOGGER.isWarnEnabled()) {
                LOGGER.warn("queryFlowInterfaceIds cost: {}ms, sql: {}, params: {}",
                        System.currentTimeMillis() - startTime, sql, JsonUtil.toJson(paramList));
            }
        }
    }

    /**
     * 组合key和参数值
     *
     * @param condition 查询条件
     * @param paramList 参数
     * @param sb key
     */
    private static void combineQueryCondition(QueryCondition condition, List<Object> paramList, StringBuilder sb) {
        // Only a protocol above zero counts as set, while ports and IPv4 addresses below count as
        // set from zero upward.
        if (condition.getProtocal() > 0) {
            sb.append("protocol_");
            paramList.add(condition.getProtocal());
        }

        // Ports go in before addresses because every key in the map names them in that order.
        combinePortCondition(condition, paramList, sb);
        combineIpCondition(condition, paramList, sb);

        // 所有查询条件都有时间条件
        paramList.add(condition.getTime());

        // 去掉最后的_
        if (sb.length() > 0) {
            // Every segment ends with an underscore, so the last one is dropped; if no condition
            // is set the key stays empty and matches no entry.
            sb.deleteCharAt(sb.length() - 1);
        }
    }

    /**
     * 组合IP条件
     *
     * @param condition 查询条件
     * @param paramList 参数
     * @param sb key
     */
    private static void combineIpCondition(QueryCondition condition, List<Object> paramList, StringBuilder sb) {
        // IPV4地址按掩码计算出上下界
        if (condition.getSrcIp() >= ZERO) {
            // A negative srcIp means no IPv4 source filter; zero or above adds two bounds from the
            // address and mask.
            sb.append("srcIp_");
            long[] ipRange = condition.getIPRange(condition.getSrcIp(), condition.getSrcMask());
            // Index 0 fills the srcIp >= ? placeholder and index 1 fills srcIp <= ?.
            paramList.add(ipRange[0]);
            paramList.add(ipRange[1]);
        }
        // Both null and the empty string mean no IPv6 source filter.
        if (null != condition.getSrcIpv6() && !"".equals(condition.getSrcIpv6())) {
            sb.append("srcIpv6_");
            paramList.add(condition.getSrcIpv6());
        }
        // Destination IPv4 is handled after source IPv6, so a key can never name dstIp before
        // srcIp or srcIpv6.
        if (condition.getDstIp() >= ZERO) {
            sb.append("dstIp_");
            long[] ipRange = condition.getIPRange(condition.getDstIp(), condition.getDstMask());
            paramList.add(ipRange[0]);
            paramList.add(ipRange[1]);
        }
        if (condition.getDstIpv6() != null && !"".equals(condition.getDstIpv6())) {
            sb.append("dstIpv6_");
            paramList.add(condition.getDstIpv6());
        }
    }

    /**
     * 组合端口条件
     */
    private static void combinePortCondition(QueryCondition condition, List<Object> paramList, StringBuilder sb) {
        // A negative port means the filter is off, and port 0 is still used as a filter.
        if (condition.getSrcPort() >= 0) {
            sb.append("srcPort_");
            // port是唯一确定值，不需要计算范围
            paramList.add(condition.getSrcPort());
        }
        if (condition.getDstPort() >= 0) {
            sb.append("dstPort_");
            paramList.add(condition.getDstPort());
        }
    }
}
