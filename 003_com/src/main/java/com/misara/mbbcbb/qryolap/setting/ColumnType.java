/*
 * Names the two column kinds, each bound to a lowercase string that is matched ignoring case and
 * returned by toString.
 */
package com.misara.mbbcbb.qryolap.setting;

public enum ColumnType {
    INVENTORY("inventory"), INDICATOR("data");

    private final String value;

    ColumnType(String value) {
        this.value = value;
    }

    public boolean is(String iValue) {
        return this.value.equalsIgnoreCase(iValue);
    }

    @Override
    public String toString() {
        return value;
    }
}
