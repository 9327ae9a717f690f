/*
 * Reads a response whose data may be JSON text or a JSON value, keeping it as text.
 */
package com.huawei.misara.aijob.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * AI任务列表查询响应, data为任务数据的JSON文本
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AIJobRsp {
    private String data;

    public String getData() {
        return data;
    }

    /**
     * data可以是JSON文本, 也可以是JSON对象(保存为其文本)
     *
     * @param data data
     */
    @JsonSetter("data")
    public void setData(JsonNode data) {
        // Example: data "[1]" and data [1] both store [1]; a JSON null stores null.
        this.data = data == null || data.isNull() ? null : data.isTextual() ? data.asText() : data.toString();
    }
}
