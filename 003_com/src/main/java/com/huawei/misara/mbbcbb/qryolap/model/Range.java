/*
 * Lombok data holder for a start and end record position.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 分页范围：起始与结束记录序号
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Range {
    /**
     * Primitive, so both default to 0 when absent.
     */
    @JsonProperty("start")
    private int start;

    @JsonProperty("end")
    private int end;
}
