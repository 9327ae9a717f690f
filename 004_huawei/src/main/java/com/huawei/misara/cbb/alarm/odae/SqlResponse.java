/*
 * Holds an ODAE SQL query response: a severity, a message, and result rows as lists of
 * column-name-to-string maps.
 */
package com.huawei.misara.cbb.alarm.odae;

import java.util.List;
import java.util.Map;

/**
 * ODAE SQL查询的响应：severity为info或error，data每行为列名-值（字符串）
 */
public class SqlResponse {
    private String severity;

    private String message;

    private List<Map<String, String>> data;

    @Override
    public String toString() {
        // Builds the text through the getters. Null fields appear as "null", and the row list
        // prints through its own toString.
        return "SqlResponse(severity=" + this.getSeverity() + ", message=" + this.getMessage() + ", data="
            + this.getData() + ")";
    }

    public String getSeverity() {
        return this.severity;
    }

    public String getMessage() {
        return this.message;
    }

    public List<Map<String, String>> getData() {
        return this.data;
    }

    public void setSeverity(String severity) {
        this.severity = severity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(List<Map<String, String>> data) {
        this.data = data;
    }
}
