/*
 * Runs one SQL query and streams its rows into a numbered series of UTF-8 CSV files, starting a
 * new file once the bytes written to the current one reach 6 MB. Column names taken from the
 * result metadata drive addOneLine, which reads each value as a string, drops a row whose
 * configured numeric column does not parse as a long, and strips CR and LF from configured
 * columns. Those column rules are looked up by a static dataset name, so exportCSV sets it before
 * any row is processed.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.odae;

import com.huawei.bsp.log.Logger;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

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

import org.apache.commons.lang3.StringUtils;

public final class DBExportWrapper {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(DBExportWrapper.class);
    /**
     * Fetch size hint passed to the forward-only, read-only statement.
     */
    private static final int FETCH_DEFAULT_SZIE = 1000;

    //6M
    private static final int FILE_PIECE_LENTH = 6 * 1024 * 1024;

    // 注意并不是线程安全.
    private static String odaeDataSetName = "";
    private DBExportWrapper() {

    }

    /**
     * export one big sql into small file.
     */
    public static List<String> exportCSV(Connection conn, String querySQL, String csvFilePath, String csvName, String datasetName) throws SQLException {
        LOGGER.info("exportCSV start.datasetName:{}",datasetName);
        odaeDataSetName = datasetName;
        ResultSet retSet = null;
        BufferedWriter writer = null;
        PreparedStatement statement = null;
        List<String> filePaths = new ArrayList<String>();
        try {
            statement = conn.prepareStatement(querySQL, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
            statement.setFetchSize(FETCH_DEFAULT_SZIE);
            retSet = statement.executeQuery();
            ResultSetMetaData rmd = retSet.getMetaData();
            if (rmd != null && rmd.getColumnCount() > 0) {
                List<String> columnList = new ArrayList<String>();
                addColumnList(rmd, columnList);
                int fileIndex = 1;
                // No separator is added between the directory and the name, so csvFilePath must
                // end in one; for example "/tmp/" and "sites" give /tmp/sites_1.csv.
                String csvPath = csvFilePath + csvName + "_" + fileIndex + ".csv";
                writer = getWrite(csvPath);
                filePaths.add(csvPath);
                int fileLength = 0;
                int count = 0;
                // Both flags are computed once per export and gate the per-column rule lookups in
                // addOneLine.
                boolean isNumberCheck = DBExportChecker.checkNumber(datasetName);
                boolean isLineCheck = DBExportChecker.checkLineType(datasetName);
                while (retSet.next()) {
                    count = count + 1;
                    List<String> values = new ArrayList<String>(columnList.size());
                    boolean isValid = addOneLine(isNumberCheck, isLineCheck, retSet, columnList, values);
                    // The size test runs before a row is written, so a file rolls over only when a
                    // valid row arrives after the limit was reached; a file can pass 6 MB by its
                    // last row, and trailing invalid rows never open an empty file.
                    if (isValid && fileLength >= FILE_PIECE_LENTH) {
                        fileLength = 0;
                        fileIndex = fileIndex + 1;
                        csvPath = csvFilePath + csvName + "_" + fileIndex + ".csv";
                        // The previous writer is flushed and closed before it is replaced; a flush
                        // failure raises IOException, which is turned into SQLException below.
                        CloseUtils.safeCloseWrite(writer);
                        writer = getWrite(csvPath);
                        filePaths.add(csvPath);
                    }
                    if (isValid) {
                        long byteLength = CsvWritter.writeToCSV(writer, values);
                        fileLength = (int) (fileLength + byteLength);
                    }
                }
                // count includes the rows dropped by the numeric check.
                LOGGER.info("finish reading query  result  records size:[{}]", count);
            }
        } catch (IOException e) {
            throw new SQLException("faiiled to export csv ");
        } finally {
            // The caller's connection is closed here on success as well as on failure, so it
            // cannot be reused after this call.
            addCloseAll(conn, retSet, writer, statement);
        }
        LOGGER.info("exportCSV end.datasetName:{}",datasetName);
        return filePaths;
    }

    /**
     * Closes the result set, then the statement, then the writer; the connection is closed in
     * finally, so a writer flush failure still releases it before surfacing as SQLException.
     */
    private static void addCloseAll(Connection conn, ResultSet retSet, BufferedWriter writer, PreparedStatement statement)
        throws SQLException {
        LOGGER.info("addCloseAll start.");
        CloseUtils.closeResource(retSet);
        CloseUtils.closeResource(statement);
        try {
            CloseUtils.safeCloseWrite(writer);
        } catch (IOException e) {
            throw new SQLException("faiiled to export csv ");
        } finally {
            CloseUtils.closeResource(conn);
        }
        LOGGER.info("addCloseAll start.");
    }

    /**
     * JDBC columns are 1-based, hence i + 1; names keep column order, so index i lines up with
     * retSet.getString(i + 1) in addOneLine.
     */
    private static void addColumnList(ResultSetMetaData rmd, List<String> columnList) throws SQLException {
        for (int i = 0; i < rmd.getColumnCount(); i++) {
            String columnName = rmd.getColumnName(i + 1);
            columnList.add(columnName);
        }
    }

    /**
     * Stops at the first checked column whose non-empty value fails Long.parseLong, e.g. "12a",
     * and returns false with values only partly filled; the caller then skips the row. Null and
     * empty values pass unchecked.
     */
    private static boolean addOneLine(boolean isNumberCheck, boolean isLineCheck, ResultSet retSet, List<String> columnList, List<String> values) throws SQLException {
        boolean isValid = true;
        for (int i = 0; i < columnList.size(); i++) {
            String value = retSet.getString(i + 1);
            if (isNumberCheck && StringUtils.isNotEmpty(value) && DBExportChecker.hasKeyIgnoreCase(odaeDataSetName, columnList.get(i), DBExportChecker.CHECK_NUMBERIC_TYPE)) {
                try {
                    Long.parseLong(value);
                } catch (NumberFormatException e) {
                    isValid = false;
                    break;
                }
            }
            if (isLineCheck && StringUtils.isNotEmpty(value) && DBExportChecker.hasKeyIgnoreCase(odaeDataSetName, columnList.get(i), DBExportChecker.CHECK_LINE_TYPE)) {
                // replaceAll takes regexes, and "\r" and "\n" match the literal characters, so
                // "a\r\nb" becomes "ab".
                value = value.replaceAll("\r", "").replaceAll("\n", "");
            }
            values.add(value);
        }
        return isValid;
    }

    /**
     * Files.newOutputStream with no options truncates an existing file, so rerunning an export
     * overwrites earlier pieces of the same name.
     */
    private static BufferedWriter getWrite(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            boolean flag = file.createNewFile();
            if (!flag) {
                LOGGER.error("failed to create new file.");
                throw new IOException("failed to create new file.");
            }
        }
        return new BufferedWriter(new OutputStreamWriter(Files.newOutputStream(Paths.get(path)), "UTF-8"));
    }
}
