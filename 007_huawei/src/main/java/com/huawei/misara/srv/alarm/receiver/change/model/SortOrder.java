package com.huawei.misara.srv.alarm.receiver.change.model;

/**
 * sort order of a change query: field and direction (ASC, DESC)
 */
public class SortOrder {
    private String fieldName;

    private String direction;

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getDirection() {
        return direction;
    }
}
