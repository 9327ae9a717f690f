/*
 * Holds one query condition as a field name, a value and an operator, all fixed at construction
 * since the class has no setters.
 */
package com.huawei.misara.srv.alarm.receiver.change.model;

/**
 * one condition of a change query: field, value, operator (gt, lt, ...)
 */
public class OperationFilter {
    private String fieldName;

    private String value;

    private String operator;

    /**
     * Arguments are stored as given, with no null or operator check; the value is always text,
     * whatever the field's type.
     */
    public OperationFilter(String fieldName, String value, String operator) {
        this.fieldName = fieldName;
        this.value = value;
        this.operator = operator;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getValue() {
        return value;
    }

    public String getOperator() {
        return operator;
    }
}
