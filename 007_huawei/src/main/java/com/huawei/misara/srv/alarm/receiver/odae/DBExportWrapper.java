/*
 * Writes the result of a SQL query to a UTF-8 CSV file. exportCSV runs the query, reads the column
 * names from the result metadata, writes a header row taken from the caller's property names, and
 * then writes one line per row through writeToCSV, which applies CSV quoting. Paths containing
 * csv_pon_config get a different layout: no header, and each row folds its first two columns into
 * one key=value field. The statement, result set and writer are closed by try-with-resources, and
 * write failures surface as SQLException.
 */
package com.huawei.misara.srv.alarm.receiver.odae;

import com.huawei.bsp.log.OssLog;
import com.huawei.bsp.log.OssLogFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class DBExportWrapper {

    private static final OssLog LOGGER = OssLogFactory.getLog(DBExportWrapper.class);

    private static final char CSV_CHAR_DELIMETER = ',';

    private static final char CSV_CHAR_ENCLOSED = '"';

    /**
     * This is the same character as the enclosing quote, so an embedded quote is escaped by
     * doubling it.
     */
    private static final char CSV_CHAR_ESCAPE = '"';

    private static final int SIZE_ONE_THOUSAND = 1000;

    /**
     * Column index of the value in the key=value row format.
     */
    private static final int INDEX_TWO = 2;

    private DBExportWrapper() {
    }

    /**
     * export csv.
     *
     * @param conn database connection
     * @param querySQL sql
     * @param csvFilePath file path
     * @param properties array of properties
     * @throws SQLException  exception
     */
    public static void exportCSV(Connection conn, String querySQL, String csvFilePath, String[] properties) throws SQLException {
        // Resources close in reverse order: first the writer, which flushes buffered output, then
        // the result set, then the statement.
        try (
            PreparedStatement statement = conn.prepareStatement(querySQL, ResultSet.TYPE_FORWARD_ONLY,
                ResultSet.CONCUR_READ_ONLY);
            ResultSet retSet = statement.executeQuery();
            BufferedWriter writer = getWrite(csvFilePath);) {
            statement.setFetchSize(SIZE_ONE_THOUSAND);
            long returnTime = System.currentTimeMillis();
            ResultSetMetaData rmd = retSet.getMetaData();
            List<String> columnList = new ArrayList<>(rmd.getColumnCount());

            // A result with no columns writes nothing, leaving the file created but empty.
            if (rmd.getColumnCount() > 0) {
                for (int i = 0; i < rmd.getColumnCount(); i++) {
                    String columnName = rmd.getColumnName(i + 1);
                    columnList.add(columnName);
                }
                int count = 0;
                writeToCSVMethod(csvFilePath, properties, writer, columnList);
                while (retSet.next()) {
                    ++count;
                    List<String> values = new ArrayList<>(columnList.size());
                    // Example: a row with columns timeout and 30 becomes the single field
                    // timeout=30; any columns after the second are ignored.
                    if (csvFilePath.contains("csv_pon_config")) {
                        values.add(retSet.getString(1) + "=" + retSet.getString(INDEX_TWO));
                    } else {
                        for (int i = 0; i < columnList.size(); i++) {
                            String value = retSet.getString(i + 1);
                            values.add(value);
                        }
                    }
                    writeToCSV(writer, values);
                }
                long costTime = System.currentTimeMillis() - returnTime;
                LOGGER.warn("finish reading query  result cost time:[{}], return records size:[{}]", costTime, count);
            }
        } catch (IOException e) {
            throw new SQLException("faiiled to export csv ");
        }
    }

    /**
     * Header values come from properties by position, not from the database column names, so
     * properties needs at least as many entries as the query has columns or the indexing throws.
     */
    private static void writeToCSVMethod(String csvFilePath, String[] properties, BufferedWriter writer, List<String> columnList) throws IOException {
        List<String> head = new ArrayList<>(columnList.size());
        if (!csvFilePath.contains("csv_pon_config")) {
            for (int i = 0; i < columnList.size(); i++) {
                String value = properties[i];
                head.add(value);
            }
            writeToCSV(writer, head);
        }
    }

    /**
     * An existing file is opened without append, so its earlier content is truncated and replaced.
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
        BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
        return writer;
    }

    /**
     * A double quote is doubled, and a field is enclosed in quotes when it is empty or contains a
     * comma, CR or LF; a quote by itself does not force enclosing. For example, He said "hi", ok
     * becomes "He said ""hi"", ok". A null value writes nothing, unlike an empty string, which
     * writes "". Returns the UTF-8 byte count of fields, quotes and delimiters, not counting the
     * line separator.
     */
    private static long writeToCSV(BufferedWriter write, List<String> values) throws IOException {
        long byteLength = 0;
        int index = 0;
        for (int length = values.size(); index < length; ++index) {
            String value = values.get(index);
            boolean bEnclosed = false;
            StringBuilder sBuilder = new StringBuilder();
            if (value != null) {
                int colLength = value.length();
                if (0 == colLength) {
                    bEnclosed = true;
                }

                for (int i = 0; i < value.length(); ++i) {
                    char ch = value.charAt(i);
                    switch (ch) {
                        case CSV_CHAR_ENCLOSED:
                            sBuilder.append(CSV_CHAR_ESCAPE);
                            sBuilder.append(ch);
                            break;
                        case CSV_CHAR_DELIMETER:
                        case '\r':
                        case '\n':
                            bEnclosed = true;
                            sBuilder.append(ch);
                            break;
                        default:
                            sBuilder.append(ch);
                            break;
                    }
                }
            }

            if (bEnclosed) {
                write.append(CSV_CHAR_ENCLOSED);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_ENCLOSED));
            }

            write.append(sBuilder.toString());
            byteLength += getStringByte(sBuilder.toString());
            if (bEnclosed) {
                write.append(CSV_CHAR_ENCLOSED);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_ENCLOSED));
            }

            // The delimiter goes only between fields, never after the last one.
            if (index < length - 1) {
                write.append(CSV_CHAR_DELIMETER);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_DELIMETER));
            }
        }

        // newLine writes the platform line separator.
        write.newLine();
        return byteLength;
    }

    /**
     * Returns 0 for null or empty strings; every Java platform must support UTF-8, so the catch
     * branch is not expected to run.
     */
    private static long getStringByte(String code) {
        if (StringUtils.isEmpty(code)) {
            return 0;
        }

        try {
            return code.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return 0;
        }
    }
}
