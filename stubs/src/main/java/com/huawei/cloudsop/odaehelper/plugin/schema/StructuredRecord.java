/* Stand-in for the ODAE plugin SDK record: the values of one row, typed by its schema. */
package com.huawei.cloudsop.odaehelper.plugin.schema;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One record: a value per schema field, converted to the field type (null stays null).
 */
public class StructuredRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final SchemaField[] schema;

    private final Object[] values;

    private StructuredRecord(SchemaField[] schema, Object[] values) {
        this.schema = schema;
        this.values = values;
    }

    /**
     * Creates a record from values by field name; names outside the schema are dropped.
     *
     * @param schema the fields
     * @param row values by field name
     * @return the record
     */
    public static StructuredRecord create(SchemaField[] schema, Map<String, ?> row) {
        Object[] values = new Object[schema.length];
        for (int i = 0; i < schema.length; i++) {
            values[i] = convert(schema[i], row.get(schema[i].getName()));
        }
        return new StructuredRecord(schema, values);
    }

    /**
     * Creates a record from values in field order (e.g. the columns of a CSV line).
     *
     * @param schema the fields
     * @param cols values in field order; missing ones are null
     * @return the record
     */
    public static StructuredRecord create(SchemaField[] schema, String[] cols) {
        Object[] values = new Object[schema.length];
        for (int i = 0; i < schema.length && i < cols.length; i++) {
            values[i] = convert(schema[i], cols[i]);
        }
        return new StructuredRecord(schema, values);
    }

    /**
     * Reads one value.
     *
     * @param name field name
     * @return the value, null when unset or not in the schema
     */
    public Object get(String name) {
        for (int i = 0; i < schema.length; i++) {
            if (schema[i].getName().equals(name)) {
                return values[i];
            }
        }
        return null;
    }

    /** @return the fields of the record */
    public SchemaField[] getSchema() {
        return schema.clone();
    }

    /** @return the record as a JSON object in field order */
    public String toJSON() {
        Map<String, Object> row = new LinkedHashMap<>();
        for (int i = 0; i < schema.length; i++) {
            row.put(schema[i].getName(), values[i]);
        }
        try {
            return MAPPER.writeValueAsString(row);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("record to json failed", e);
        }
    }

    private static Object convert(SchemaField field, Object value) {
        if (value == null || (value instanceof String && ((String) value).isEmpty()
            && !"string".equals(field.getType()))) {
            return null;
        }
        String text = value.toString();
        switch (field.getType().toLowerCase(Locale.ENGLISH)) {
            case "int":
            case "integer":
                return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text.trim());
            case "long":
                return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text.trim());
            case "float":
                return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text.trim());
            case "double":
                return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text.trim());
            case "boolean":
                return value instanceof Boolean ? value : Boolean.valueOf(text.trim());
            default:
                return text;
        }
    }
}
