/*
 * Holds the two connection-wide maintenance statements used by DBDataUtil: vacuum, which rebuilds
 * the database file, and a WAL checkpoint in TRUNCATE mode.
 */
package com.huawei.misara.blockflow.utils;

import com.huawei.bsp.log.Logger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class DBMaintenanceUtil {

    private static final Logger LOGGER  = MisaRaLoggerFactory.getQuantityLogger(DBMaintenanceUtil.class);

    private static final String VACUUM_SQL = "vacuum";

    private static final String WAL_CHECKPOINT_SQL = "pragma wal_checkpoint(TRUNCATE)";


    /**
     * Unlike walCheckpoint, a failure here is thrown to the caller.
     */
    public static void compress(Connection conn) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(VACUUM_SQL);) {
            pst.executeUpdate();
        }
    }

    public static boolean walCheckpoint(Connection conn) {
        try (PreparedStatement pst = conn.prepareStatement(WAL_CHECKPOINT_SQL)) {
            try (ResultSet res = pst.executeQuery()) {
                if (res.next()) {
                    StringBuilder sb = new StringBuilder();
                    ResultSetMetaData meta = res.getMetaData();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        sb.append(meta.getColumnName(i)).append(':').append(res.getObject(i)).append(',');
                    }
                    LOGGER.warn("walCheckpoint result: {}", sb.toString());
                    return true;
                }
            }
        } catch (SQLException e) {
            LOGGER.error("walCheckpoint error");
        }
        return false;
    }
}
