package com.huawei.misara.srv.alarm.receiver.change.model;

import java.util.Objects;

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

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof SortOrder)) {
            return false;
        }
        SortOrder other = (SortOrder) o;
        return Objects.equals(fieldName, other.fieldName) && Objects.equals(direction, other.direction);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fieldName, direction);
    }
}
