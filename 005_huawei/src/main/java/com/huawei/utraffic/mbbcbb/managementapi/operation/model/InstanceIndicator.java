package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * InstanceIndicator.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class InstanceIndicator {
    /**
     * IndicatorId
     */
    @Size(max = 64, min = 1)
    @Pattern(regexp = "^[A-Za-z0-9-_ ]*$")
    @Valid
    @JsonProperty("indicatorId")
    private String indicatorId;

    /**
     * IndicatorName
     */
    @Size(max = 128, min = 1)
    @Valid
    @JsonProperty("indicatorName")
    private String indicatorName;
}
