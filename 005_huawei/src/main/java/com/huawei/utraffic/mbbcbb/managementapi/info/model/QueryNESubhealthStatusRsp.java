/*
 * JSON response bean listing per-element health status. Jackson binds the field directly, with
 * getters and setters hidden, and it skips unknown properties.
 */
package com.huawei.utraffic.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.huawei.misara.mbbcbb.managementapi.info.model.HealthStatusModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/**
 * 查询网元亚健康状态响应：各网元的亚健康状态
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class QueryNESubhealthStatusRsp {
    /**
     * Starts as an empty list, so a response that omits this property leaves an empty list rather
     * than null.
     */
    @JsonProperty("uuidStatusInfoList")
    private List<HealthStatusModel> uuidStatusInfoList = new ArrayList<>();
}
