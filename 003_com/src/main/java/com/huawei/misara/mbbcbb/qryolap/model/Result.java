/*
 * Lombok data holder for one time point of an old-mode OLAP reply.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 旧模式OLAP应答中一个时间点的结果：时间（毫秒）与该时间点的各资源数据行
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Result {
    @JsonProperty("time")
    private Long time;

    /**
     * Starts empty; time is boxed and stays null when absent.
     */
    @JsonProperty("rows")
    private List<Row> rows = new ArrayList<>();
}
