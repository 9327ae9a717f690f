/*
 * Rebuilds the flow table from nothing on the given connection: any existing flow table is
 * dropped, the table is created again, and then one single-column index is created for each of its
 * nine columns. Each statement runs in its own PreparedStatement, closed by try-with-resources. No
 * commit happens here, so the caller decides where the transaction ends. The first SQLException
 * stops the sequence and propagates, and the later indexes are then not created.
 */
package com.huawei.misara.blockflow.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public final class CreateTableUtil {
    /**
     * The primary key covers every column except time. Writing the same protocol, ports, addresses
     * and interface again with insert or replace therefore keeps one row per flow and only
     * replaces its time.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists flow "
            + "(protocol int, srcPort int, dstPort int, srcIp long, srcIpv6 string, dstIp long, dstIpv6 string, ifId long, time long, "
            + "primary key (protocol, srcPort, dstPort, srcIp, dstIp,srcIpv6, dstIpv6,ifId ))";

    /**
     * Runs before the create statement because creation uses if not exists; without this, a table
     * left from an earlier run would be kept with its rows and its old column layout.
     */
    private static final String DROP_OLD_TABLE_SQL = "drop table if exists flow";

    /**
     * Every index statement uses if not exists, so an index name that is already present does not
     * raise an error.
     */
    private static final String CREATE_INDEX_PROTOCOL = "create index if not exists index_protocol on flow (protocol)";

    private static final String CREATE_INDEX_SRCPORT = "create index if not exists index_srcPort on flow (srcPort)";

    private static final String CREATE_INDEX_DSTPORT = "create index if not exists index_dstPort on flow (dstPort)";

    private static final String CREATE_INDEX_SRCIP = "create index if not exists index_srcIp on flow (srcIp)";

    private static final String CREATE_INDEX_DSTIP = "create index if not exists index_dstIp on flow (dstIp)";

    private static final String CREATE_INDEX_SRCIPV6 = "create index if not exists index_srcIpv6 on flow (srcIpv6)";

    private static final String CREATE_INDEX_DSTIPV6 = "create index if not exists index_dstIpv6 on flow (dstIpv6)";

    private static final String CREATE_INDEX_IFID = "create index if not exists index_ifId on flow (ifId)";

    private static final String CREATE_INDEX_TIME = "create index if not exists index_time on flow (time)";

    /**
     * Static helper only; never instantiated.
     */
    private CreateTableUtil() {
    }

    /**
     * Callers lose all existing flow rows. The order is drop, create, then indexes, since each
     * index refers to the table that the create step makes.
     */
    public static void createTable(Connection conn) throws SQLException {
        dropOldTable(conn);
        try (PreparedStatement pst = conn.prepareStatement(CREATE_TABLE_SQL);) {
            pst.executeUpdate();
        }
        // Indexes are built while the table is still empty, so no existing rows need indexing at
        // this point.
        createProtocolIndex(conn);
        createSrcPortIndex(conn);
        createDstPortIndex(conn);
        createSrcIpIndex(conn);
        createDstIpIndex(conn);
        createSrcIpv6Index(conn);
        createDstIpv6Index(conn);
        createIfIdIndex(conn);
        createTimeIndex(conn);
    }

    private static void dropOldTable(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(DROP_OLD_TABLE_SQL);) {
            pst.executeUpdate();
        }
    }

    private static void createProtocolIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_PROTOCOL);) {
            pst.executeUpdate();
        }
    }

    private static void createSrcPortIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_SRCPORT);) {
            pst.executeUpdate();
        }
    }

    private static void createDstPortIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_DSTPORT);) {
            pst.executeUpdate();
        }
    }

    private static void createSrcIpIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_SRCIP);) {
            pst.executeUpdate();
        }
    }

    private static void createDstIpIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_DSTIP);) {
            pst.executeUpdate();
        }
    }

    private static void createIfIdIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_IFID);) {
            pst.executeUpdate();
        }
    }

    /**
     * The time index serves range filters such as the time <= ? delete in DeleteTableUtil.
     */
    private static void createTimeIndex(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_TIME);) {
            pst.executeUpdate();
        }
    }

    private static void createSrcIpv6Index(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_SRCIPV6);) {
            pst.executeUpdate();
        }
    }
    private static void createDstIpv6Index(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(CREATE_INDEX_DSTIPV6);) {
            pst.executeUpdate();
        }
    }
}
