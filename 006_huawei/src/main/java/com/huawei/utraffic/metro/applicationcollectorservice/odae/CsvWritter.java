/*
 * Writes one CSV record from a list of strings to a BufferedWriter and returns the UTF-8 byte
 * count of the text it appends. A value is wrapped in double quotes when it is empty or holds a
 * comma, CR, LF or double quote, and inner quotes are doubled. A null value becomes an empty
 * unquoted field, so it stays distinct from an empty string.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.odae;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public final class CsvWritter {
    private static final char CSV_CHAR_DELIMETER = ',';
    private static final char CSV_CHAR_ENCLOSED = '"';
    private static final char CSV_CHAR_ESCAPE = '"';

    private CsvWritter() {

    }

    static long writeToCSV(BufferedWriter write, List<String> values) throws IOException {
        long byteLength = 0L;
        int length = values.size();
        for (int index = 0; index < length; index++) {
            String value = values.get(index);
            boolean bEnclosed = false;
            StringBuilder lineStr = new StringBuilder();
            if (value != null) {
                // 空字符串加引号，以区别于null
                int colLength = value.length();
                if (colLength == 0) {
                    bEnclosed = true;
                }
                for (int i = 0; i < value.length(); i++) {
                    char ch = value.charAt(i);
                    switch (ch) {
                        case CSV_CHAR_DELIMETER:
                        case '\r':
                        case '\n':
                            bEnclosed = true;
                            lineStr.append(ch);
                            break;
                        case CSV_CHAR_ENCLOSED:
                            bEnclosed = true;
                            // Doubling the quote keeps the field readable, so a"b is written as
                            // "a""b" and counts 6 bytes.
                            lineStr.append(CSV_CHAR_ESCAPE).append(ch);
                            break;
                        default:
                            lineStr.append(ch);
                            break;
                    }
                }
            }
            if (bEnclosed) {
                write.append(CSV_CHAR_ENCLOSED);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_ENCLOSED));
            }
            write.append(lineStr.toString());
            // Bytes are counted in UTF-8 rather than by characters, so a field "é" adds 2, not 1.
            byteLength += getStringByte(lineStr.toString());
            if (bEnclosed) {
                write.append(CSV_CHAR_ENCLOSED);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_ENCLOSED));
            }
            // The delimiter goes only between fields, so a list of three values writes two commas
            // and no trailing one.
            if (index < length - 1) {
                write.append(CSV_CHAR_DELIMETER);
                byteLength += getStringByte(String.valueOf(CSV_CHAR_DELIMETER));
            }
        }
        // The line separator written here is not added to the returned count.
        write.newLine();
        return byteLength;
    }

    /**
     * Returns 0 for an empty string, so an empty unquoted field adds nothing to the total.
     */
    private static long getStringByte(String code) {
        if (StringUtils.isEmpty(code)) {
            return 0L;
        }
        try {
            return code.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            return 0L;
        }
    }
}
