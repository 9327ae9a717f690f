/* Stand-in for the ODAE plugin SDK schema field: name and type of one record column. */
package com.huawei.cloudsop.odaehelper.plugin.schema;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * One field of a record schema. Types: string, int, long, float, double, boolean.
 */
public class SchemaField implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String name;

    private final String type;

    /**
     * Creates a field.
     *
     * @param name field name
     * @param type field type (string when null)
     */
    @JsonCreator
    public SchemaField(@JsonProperty("name") String name, @JsonProperty("type") String type) {
        this.name = name;
        this.type = type == null ? "string" : type;
    }

    /** @return the field name */
    public String getName() {
        return name;
    }

    /** @return the field type */
    public String getType() {
        return type;
    }
}
