/*
 * Deletes every flow row whose time is at or before the given cutoff and returns the number of
 * rows removed.
 */
package com.huawei.misara.blockflow.utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class DeleteTableUtil {
    private static final String DELETE_SQL = "delete from flow where time <= ?";

    /**
     * Runs on the caller's connection in whatever commit mode it is in.
     */
    public static int delete(Connection conn, long time) throws SQLException {
        try (PreparedStatement pst = conn.prepareStatement(DELETE_SQL);) {
            pst.setObject(1, time);
            return pst.executeUpdate();
        }
    }
}
