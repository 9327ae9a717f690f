/*
 * Closes JDBC connections and prepared statements quietly: null arguments are ignored and a
 * SQLException on close is logged, not thrown, so callers can use it in finally blocks.
 */
package com.huawei.misara.blockflow.utils;

import com.huawei.bsp.log.Logger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * 关闭SQLite资源, 关闭失败只记录日志
 */
public final class ResourceUtil {
    private static final Logger LOGGER = MisaRaLoggerFactory.getQuantityLogger(ResourceUtil.class);

    /**
     * Private constructor prevents instantiation of this static helper.
     */
    private ResourceUtil() {
    }

    /**
     * 关闭数据库连接
     *
     * @param conn 连接, 可为null
     */
    public static void close(Connection conn) {
        if (conn == null) {
            return;
        }
        try {
            conn.close();
        } catch (SQLException e) {
            // Only a fixed message is logged; the exception's message and stack trace are dropped.
            LOGGER.error("close connection failed");
        }
    }

    /**
     * 关闭预编译语句
     *
     * @param pst 语句, 可为null
     */
    public static void close(PreparedStatement pst) {
        if (pst == null) {
            return;
        }
        try {
            pst.close();
        } catch (SQLException e) {
            LOGGER.error("close statement failed");
        }
    }
}
