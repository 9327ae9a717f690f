/*
 * Lombok-generated data holder for one OLAP column; unknown JSON keys are ignored.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * OLAP列：列类型（inventory资源属性 / data指标，见ColumnType）与列名
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Column {
    /**
     * Free text; no check ties it to ColumnType.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("name")
    private String name;
}
