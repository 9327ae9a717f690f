/*
 * Pairs a criteria string with the expressions it names.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 过滤条件：表达式列表与用表达式id拼接的逻辑表达式，如 "(a and b) or c"
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Condition {
    @JsonProperty("criteria")
    private String criteria;

    /**
     * Starts empty, so an unset list is never null unless a JSON null is read.
     */
    @JsonProperty("condList")
    private List<Expression> condList = new ArrayList<>();
}
