package com.huawei.misara.srv.alarm.receiver.change.model;

import java.util.Objects;

/**
 * one condition of a change query: field, value, operator (gt, lt, ...)
 */
public class OperationFilter {
    private String fieldName;

    private String value;

    private String operator;

    public OperationFilter() {
    }

    public OperationFilter(String fieldName, String value, String operator) {
        this.fieldName = fieldName;
        this.value = value;
        this.operator = operator;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOperator(String operator) {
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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OperationFilter)) {
            return false;
        }
        OperationFilter other = (OperationFilter) o;
        return Objects.equals(fieldName, other.fieldName) && Objects.equals(value, other.value)
            && Objects.equals(operator, other.operator);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, value, operator);
    }
}
