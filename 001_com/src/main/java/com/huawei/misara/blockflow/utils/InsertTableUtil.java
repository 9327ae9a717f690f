/*
 * Writes a batch of flow rows in one transaction using insert or replace, so a row whose flow key
 * already exists overwrites the old one.
 */
package com.huawei.misara.blockflow.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

public final class InsertTableUtil {

    private static final String INSERT_OR_REPLACE = "insert or replace into flow "
            + "(protocol, srcPort, dstPort, srcIp, srcIpv6, dstIp, dstIpv6, ifId, time) values (?,?,?,?,?,?,?,?,?)";

    private InsertTableUtil() {
    }

    public static void insertReplaceTable(Connection conn, List<List<Object>> dataList) throws SQLException {
        PreparedStatement pst = null;
        try {
            conn.setAutoCommit(false);
            pst = conn.prepareStatement(INSERT_OR_REPLACE);
            // Each inner list is bound by position in the column order above, from protocol to
            // time. clearParameters first resets the previous row's values, and null entries are
            // then left unbound.
            for (List<Object> values : dataList) {
                pst.clearParameters();
                for (int i =0; i < values.size(); i++) {
                    Object object = values.get(i);
                    if (object != null) {
                        pst.setObject(i + 1, object);
                    }
                }
                pst.executeUpdate();
            }
            // Commit happens once, after all rows. If any insert throws, nothing is committed
            // here, and the statement is still closed in finally.
            conn.commit();
            conn.setAutoCommit(true);
        } finally {
            ResourceUtil.close(pst);
        }
    }

}
