/*
 * Lombok data holder combining a sort direction string with the Column to sort on.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 排序：升降序类型（asc/desc）与排序列
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Order {
    /**
     * Kept as text; nothing here restricts it.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("column")
    private Column column;
}
