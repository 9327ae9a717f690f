/*
 * Lombok data holder naming one statistic and the formula that computes it.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 统计列：统计结果名与统计公式，如 sum(inBytes)
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Stat {
    @JsonProperty("name")
    private String name;

    /**
     * Kept as text; nothing here parses it.
     */
    @JsonProperty("formula")
    private String formula;
}
