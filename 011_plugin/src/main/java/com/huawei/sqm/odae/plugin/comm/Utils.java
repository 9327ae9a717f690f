/*
 * Shares one Jackson ObjectMapper for converting objects, maps and records to and from JSON, plus
 * small helpers for map sizing and threshold counting. The mapper is set up once in the static
 * block, so every conversion ignores unknown JSON properties and leaves out null fields when
 * writing. Object conversions such as toMap and fromStructuredRecord write to a JSON string and
 * then read it back into the target type. Each read or write turns an IOException into an
 * IllegalArgumentException.
 */
package com.huawei.sqm.odae.plugin.comm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;
import com.huawei.cloudsop.odaehelper.plugin.schema.StructuredRecord;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Basic utils functions.
 */

public final class Utils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String SEPARATOR = ",";
    /**
     * Sentinel returned by getOverThresholdTime when nothing crossed the threshold.
     */
    public static final long INVALID_VALUE = -1879048191L;

    private static final float LOAD_FACTOR = 0.75f;
    /**
     * Shared by all calls and configured only in the static block before first use, since Jackson
     * does not support reconfiguring a mapper while it is in use.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    static {
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        MAPPER.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    }

    private Utils() {}

    /**
     * Capacity that holds dataSize entries under the default 0.75 load factor without rehashing:
     * 12 gives (int) 16.0 + 1 = 17.
     */
    public static int getMapCapacity(int dataSize) {
        return (int) ((float) dataSize / LOAD_FACTOR) + 1;
    }

    /**
     * Copies each non-null schema field into a map keyed by field name, then round-trips it
     * through JSON so Jackson binds the names onto valueType's properties; names valueType lacks
     * are ignored.
     */
    public static <T> T fromStructuredRecord(StructuredRecord record,
                                             Class<T> valueType) {
        Map<String, Object> jsonMap = new HashMap<>(record.getSchema().length);
        for (SchemaField field : record.getSchema()) {
            Object value = record.get(field.getName());
            if (value != null) {
                jsonMap.put(field.getName(), value);
            }
        }
        return fromJson(toJson(jsonMap), valueType);
    }

    public static Map<String, Object> toMap(final Object obj) {
        // The anonymous TypeReference subclass keeps the generic Map type visible to Jackson at
        // runtime.
        return fromJson(toJson(obj), new TypeReference<Map<String, Object>>() {});
    }

    public static <T> T fromJson(final String jsonStr, final Class<T> valueType) {
        try {
            return MAPPER.readValue(jsonStr, valueType);
        } catch (IOException ex) {
            throw new IllegalArgumentException(
                String.format(Locale.ENGLISH,
                    "Parse json to object error, json: %s, expected class: %s.",
                    jsonStr, valueType.toString()));
        }
    }

    public static <T> T fromJson(final InputStream inputStream,
                                 final Class<T> valueType) {
        try {

            return MAPPER.readValue(inputStream, valueType);
        } catch (IOException ex) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                "Parse json to object error, expected class: %s.",
                valueType.toString()));
        }
    }

    public static <T> T fromJson(final InputStream inputStream,
                                 final TypeReference<T> valueTypeRef) {
        try {
            return MAPPER.readValue(inputStream, valueTypeRef);
        } catch (IOException ex) {
            throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                "Parse json to object error, expected class: %s.",
                valueTypeRef.toString()));
        }
    }

    public static <T> T fromJson(final String jsonStr,
                                 final TypeReference<T> valueTypeRef) {
        try {
            return MAPPER.readValue(jsonStr, valueTypeRef);
        } catch (IOException ex) {
            throw new IllegalArgumentException(String.format("Parse json to " +
                    "object error, json: %s, expected class: %s.",
                jsonStr, valueTypeRef.toString()));
        }
    }

    public static String
    toJson(final Object obj) {
        try {
            return MAPPER.writeValueAsString(obj);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Parser obj to json error");
        }
    }

    public static void
    writeJson(final OutputStream outputStream, final Object obj) {
        try {
            MAPPER.writeValue(outputStream, obj);
        } catch (IOException ex) {
            throw new IllegalArgumentException("Parser obj to json error");
        }
    }

    /**
     * Null on either side counts as 0, and equality counts as over, so 5 against 5 gives 1; mixed
     * Number types compare as doubles.
     */
    public static int getOverThresholdNum(Number value, Number threshold) {
        if (value != null && threshold != null) {
            return value.doubleValue() >= threshold.doubleValue() ? 1 : 0;
        } else {
            return 0;
        }
    }


    public static int returnOneIfGreaterThanZero(int value) {
        return value > 0 ? 1 : 0;
    }

    /**
     * Pairs with getOverThresholdNum: a positive count keeps the time, otherwise it returns the
     * INVALID_VALUE sentinel.
     */
    public static long getOverThresholdTime(int overThresholdNum, long time) {
        return overThresholdNum > 0 ? time : INVALID_VALUE;
    }

}
