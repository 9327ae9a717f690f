/*
 * Lombok data holder for a new-mode OLAP query body; Jackson maps each field by its JSON key and
 * ignores unknown keys.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 新模式OLAP查询请求（POST /rest/misara/svc-history/v2/datas/olap 的请求体）
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewModelRequest {
    /**
     * The three lists start empty, while filter, order, range and having stay null until set.
     */
    @JsonProperty("properties")
    private List<String> properties = new ArrayList<>();

    @JsonProperty("indicators")
    private List<String> indicators = new ArrayList<>();

    @JsonProperty("filter")
    private Filter filter;

    @JsonProperty("order")
    private Order order;

    @JsonProperty("range")
    private Range range;

    @JsonProperty("stat")
    private List<Stat> stat = new ArrayList<>();

    @JsonProperty("having")
    private String having;
}
