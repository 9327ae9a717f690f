/*
 * Reads a CSV file one record at a time and turns each row into a map from column name to a typed
 * value. The constructor only stores the file and fetches the column-to-type table for the
 * resource type. The file is opened on the first read(), which parses the header row, checks each
 * header against that table and then walks the records in order. read() returns an empty map once
 * the records run out, and close() releases the parser only if it was opened.
 */
package com.huawei.misara.srv.collect2rss.model;

import com.huawei.bsp.log.Logger;
import com.huawei.nce.anly.inv.cbb.model.ResDataType;
import com.huawei.misara.srv.collect2rss.syncconstants.CsvHeaderConst;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class ResCsvReader implements Closeable {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(ResCsvReader.class);

    private final Map<String, ResDataType> headerMap;
    private final File inputFile;
    private CSVParser parser;
    private String[] headers;
    private ResDataType[] headerTypes;
    private Iterator<CSVRecord> iter;

    public ResCsvReader(String resType, File inputFile) {
        this.inputFile = inputFile;
        this.headerMap = CsvHeaderConst.getInvHeaderMap(resType);
    }

    private void initReader() throws IOException {
        // The first row supplies the column names, and the later rows are the records.
        parser = CSVFormat.RFC4180.withFirstRecordAsHeader().parse(Files.newBufferedReader(inputFile.toPath()));
        headers = parser.getHeaderNames().toArray(new String[0]);
        if (headers.length == 0) {
            throw new IllegalArgumentException("No headers found in csv: " + inputFile);
        }
        headerTypes = new ResDataType[headers.length];
        int index = 0;
        for(String header : headers) {
            if (header == null || header.isEmpty()) {
                throw new IllegalArgumentException("Csv header is empty: " + inputFile);
            }
            // A column missing from the type table fails the whole file, so a new column needs a
            // table entry before it can appear in a CSV.
            ResDataType type = headerMap.get(header);
            if (type == null) {
                String format = MessageFormat.format("Csv header {0} is not support in file: {1}", header, inputFile);
                throw new IllegalArgumentException(format);
            }
            // headerTypes is kept parallel to headers by index, so parse() can look up a column's
            // type by its position.
            headerTypes[index++] = type;
        }
        iter = parser.iterator();
    }

    private Map<String, Object> parse(CSVRecord record) {
        // The capacity is twice the column count, which keeps the map under its load factor. For
        // example, 5 columns ask for 10 slots, which is rounded up to 16.
        Map<String, Object> map = new HashMap<>(headers.length << 1);
        String value;
        for (int i = 0; i < headers.length; i++) {
            value = record.get(i);
            // An empty cell in a number column becomes null instead of a failed parse. An empty
            // cell in a text column stays an empty string, and in a boolean column it becomes
            // false.
            if (value == null || (headerTypes[i].isNumber() && value.isEmpty())) {
                map.put(headers[i], null);
            } else {
                map.put(headers[i], parse(headerTypes[i], value));
            }
        }
        return map;
    }

    /**
     * A value that fails to parse is logged and returned unchanged as a string. As a result, the
     * same column can hold a number in one row and a string in another.
     */
    private Object parse(ResDataType dataType, String value) {
        switch (dataType) {
            case INT:
            case BYTE:
            case INTEGER:
                try {
                    return Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ResCsvReader]parse String to Integer error, value is {}", value);
                    return value;
                }
            case BIGINT:
            case LONG:
                try {
                    return Long.parseLong(value);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ResCsvReader]parse String to Long error, value is {}", value);
                    return value;
                }
            case FLOAT:
                try {
                    return Float.parseFloat(value);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ResCsvReader]parse String to Float error, value is {}", value);
                    return value;
                }
            case DOUBLE:
                try {
                    return Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ResCsvReader]parse String to Double error, value is {}", value);
                    return value;
                }
            case BOOL:
            case BOOLEAN:
                try {
                    // parseBoolean accepts "true" in any letter case and maps every other text to
                    // false.
                    return Boolean.parseBoolean(value);
                } catch (NumberFormatException e) {
                    LOGGER.error("[ResCsvReader]parse String to Boolean error, value is {}", value);
                    return value;
                }
            default:
                return value;
        }
    }

    public Map<String, Object> read() throws IOException {
        // A null headers value means the file has not been opened yet. Only the first call opens
        // and validates the file, and later calls reuse the same iterator.
        if (headers == null) {
            initReader();
        }
        // The end of the data is signalled by an empty map rather than null.
        return iter.hasNext() ? parse(iter.next()) : Collections.emptyMap();
    }

    @Override
    public void close() throws IOException {
        if (parser != null) {
            parser.close();
        }
    }

    /**
     * Null until the first read() opens the file.
     */
    public String[] getHeaders() {
        return headers;
    }
}
