package com.huawei.misara.mbbcbb.managementapi.info.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

/**
 * 网元亚健康状态：网元UUID与其亚健康状态
 *
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
public class HealthStatusModel {
    /**
     * 网元UUID
     */
    @JsonProperty("uuid")
    private String uuid;

    /**
     * 亚健康状态
     */
    @JsonProperty("status")
    private String status;
}
