/*
 * Lombok data holder listing the resource properties an old-mode OLAP query asks for.
 */
package com.huawei.misara.mbbcbb.qryolap.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 旧模式OLAP查询请求（GET /rest/misara/svc-history/v1/datas/olap 的request参数）：查询的资源属性（分组列）
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class Request {
    /**
     * Starts empty, so a request built without properties serializes an empty list.
     */
    @JsonProperty("properties")
    private List<String> properties = new ArrayList<>();
}
