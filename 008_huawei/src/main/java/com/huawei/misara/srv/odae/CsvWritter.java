/*
 * Writes one list of strings per call as a single CSV record to a writer the caller supplies. A
 * field is quoted only when it is empty or holds a comma, quote, CR or LF, and embedded quotes are
 * doubled.
 */
package com.huawei.misara.srv.odae;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.List;

public final class CsvWritter {
    private static final char CSV_CHAR_DELIMETER = ',';
    private static final char CSV_CHAR_ENCLOSED = '\"';
    private static final char CSV_CHAR_ESCAPE = '\"';

    private CsvWritter() {

    }

    /**
     * A null value becomes an empty unquoted field, while an empty string becomes a quoted ""
     * pair, so a reader can tell them apart. An empty list still writes a bare line break.
     */
    public static void writeToCSV(BufferedWriter write, List<String> values) throws IOException {
        int length = values.size();
        for (int i = 0; i < length; i++) {
            String value = values.get(i);
            boolean bEnclosed = false;
            StringBuilder sBuilder = new StringBuilder();
            if (null != value) {
                int colLength = value.length();
                if (0 == colLength) {
                    bEnclosed = true;
                }
                char ch;
                for (int j = 0; j < value.length(); j++) {
                    ch = value.charAt(j);
                    switch (ch) {
                        case CSV_CHAR_DELIMETER:
                        case '\r':
                        case '\n':
                        bEnclosed = true;
                            {
                                sBuilder.append(ch);
                                break;
                            }
                        // Quotes are doubled and force enclosure, e.g. a"b is written as "a""b".
                        case CSV_CHAR_ESCAPE:
                            bEnclosed = true;
                            sBuilder.append(CSV_CHAR_ESCAPE);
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
            }

            write.append(sBuilder.toString());
            if (bEnclosed) {
                write.append(CSV_CHAR_ENCLOSED);
            }

            // The separator goes only between fields, so three values yield exactly two commas
            // before the platform line separator from newLine.
            if (i < length - 1) {
                write.append(',');
            }

        }
        write.newLine();

    }
}
