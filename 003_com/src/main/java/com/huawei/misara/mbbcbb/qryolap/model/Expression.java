/*
 * Lombok data holder for one filter expression; all four parts are plain strings with no parsing
 * here.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 过滤条件中的一个表达式：id（在条件表达式criteria中引用）、列名、操作符与取值
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Expression {
    /**
     * The key Condition.criteria uses to refer to this expression.
     */
    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("operator")
    private String operator;

    @JsonProperty("value")
    private String value;
}
