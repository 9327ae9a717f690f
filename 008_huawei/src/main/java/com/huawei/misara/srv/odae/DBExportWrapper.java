/*
 * Runs a query on a given JDBC connection and streams every row of its result into a UTF-8 CSV
 * file, handing one list of column strings per row to CsvWritter. The result set, statement and
 * writer are closed in the finally block, and the connection last, so the caller's connection is
 * closed when the call ends. Write failures reach the caller as SQLException.
 */
package com.huawei.misara.srv.odae;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public final class DBExportWrapper implements IDBExportWrapper {

    private static final OssLog LOGGER = OssLogFactory.getLog(DBExportWrapper.class);

    @Override
    public void exportCSV(Connection conn, String querySQL, String csvpath) throws SQLException {
        PreparedStatement statement = null;
        ResultSet retSet = null;
        BufferedWriter writer = null;
        try {
            statement = conn.prepareStatement(querySQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            // The cursor is forward-only and read-only, and the fetch size asks the driver to pull
            // rows in batches of 1000 rather than all at once.
            statement.setFetchSize(1000);
            retSet = statement.executeQuery();
            long returnTime = System.currentTimeMillis();
            ResultSetMetaData rmd = retSet.getMetaData();
            List<String> columnList = new ArrayList<String>(rmd.getColumnCount());
            // With zero columns no file is created or opened; the writer stays null, which
            // safeCloseWrite ignores.
            if (rmd.getColumnCount() > 0) {
                writer = getWrite(csvpath);
                for (int i = 0; i < rmd.getColumnCount(); i++) {
                    String columnName = rmd.getColumnName(i + 1);
                    columnList.add(columnName);
                }
                int count = 0;
                while (retSet.next()) {
                    count++;
                    List<String> values = new ArrayList<String>(columnList.size());
                    for (int i = 0; i < columnList.size(); i++) {
                        // JDBC columns are 1-based, so list index i reads column i+1, and a SQL
                        // NULL arrives as a null string.
                        values.add(retSet.getString(i + 1));
                    }
                    CsvWritter.writeToCSV(writer, values);
                }

                if (LOGGER.isInfoEnabled()) {
                    LOGGER.info("finish reading query  result cost time:[{}], return records size:[{}]",
                        System.currentTimeMillis() - returnTime, count);
                }
            }
        } catch (IOException e) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("failed to write to csv by sql");
            }
            throw new SQLException("faiiled to export csv");
        } finally {
            CloseUtils.closeResource(retSet);
            CloseUtils.closeResource(statement);
            try {
                CloseUtils.safeCloseWrite(writer);
            } catch (IOException e) {
                // A flush failure at close time also becomes an SQLException, and the inner
                // finally still closes the connection.
                throw new SQLException("faiiled to export csv");
            } finally {
                CloseUtils.closeResource(conn);
            }
        }

    }

    private static BufferedWriter getWrite(String path) throws IOException {
        File file = new File(path);
        // An existing file is not rejected, and Files.newOutputStream with its default options
        // truncates it, so earlier content is overwritten.
        if (!file.exists()) {
            boolean flag = file.createNewFile();
            if (!flag) {
                LOGGER.error("failed to create new file");
                throw new IOException("failed to create new file for that filepath is illegal");
            }

        }
        return new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(Paths.get(path)), "UTF-8"));
    }

}
