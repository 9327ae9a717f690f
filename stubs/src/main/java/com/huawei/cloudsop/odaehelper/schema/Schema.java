/* Stand-in for the ODAE helper schema: a list of fields, read from fields or JSON and written as JSON. */
package com.huawei.cloudsop.odaehelper.schema;

import com.huawei.cloudsop.odaehelper.plugin.schema.SchemaField;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Map;

/**
 * A record schema; JSON form {"fields":[{"name":"..","type":".."}]}.
 */
public final class Schema {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final SchemaField[] fields;

    private Schema(SchemaField[] fields) {
        this.fields = fields.clone();
    }

    /** @return a parser */
    public static Parser parser() {
        return new Parser();
    }

    /** @return the fields */
    public SchemaField[] getFields() {
        return fields.clone();
    }

    /** @return the JSON form */
    public String toJsonString() {
        try {
            return MAPPER.writeValueAsString(Collections.singletonMap("fields", fields));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("schema to json failed", e);
        }
    }

    /**
     * Builds schemas.
     */
    public static final class Parser {
        /**
         * @param fields the fields
         * @return the schema
         */
        public Schema parse(SchemaField[] fields) {
            return new Schema(fields);
        }

        /**
         * @param json the JSON form
         * @return the schema
         */
        public Schema parse(String json) {
            try {
                return new Schema(MAPPER.treeToValue(MAPPER.readTree(json).path("fields"), SchemaField[].class));
            } catch (JsonProcessingException e) {
                throw new IllegalArgumentException("bad schema: " + json, e);
            }
        }
    }
}
