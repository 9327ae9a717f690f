/*
 * Extends Row with a time value; equals and hashCode include Row's fields as well as time.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 新模式OLAP应答中的一行：资源属性、指标与统计值（见Row），以及数据时间（毫秒）
 */
@Data
@EqualsAndHashCode(callSuper = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewModelResult extends Row {
    /**
     * Boxed, so an absent time reads as null.
     */
    @JsonProperty("time")
    private Long time;
}
