package com.huawei.misara.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 一个资源的监测任务结果
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class ProgressTelemetryInstanceResult {
    /**
     * 资源ID
     */
    @JsonProperty("resId")
    private String resId;

    /**
     * 结果
     */
    @JsonProperty("result")
    private String result;
}
