/*
 * Stand-in for the NCE analyzer inventory CBB property data types (the names used in the resource model
 * configuration, upper-cased).
 */
package com.huawei.nce.anly.inv.cbb.model;

/**
 * Data type of a resource property.
 */
public enum ResDataType {
    STRING(false),
    INT(true),
    BYTE(true),
    INTEGER(true),
    BIGINT(true),
    LONG(true),
    FLOAT(true),
    DOUBLE(true),
    BOOL(false),
    BOOLEAN(false);

    private final boolean number;

    ResDataType(boolean number) {
        this.number = number;
    }

    /** @return whether values of this type are numbers */
    public boolean isNumber() {
        return number;
    }
}
