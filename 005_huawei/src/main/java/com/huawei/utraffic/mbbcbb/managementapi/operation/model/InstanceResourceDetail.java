package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * InstanceResourceDetail.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class InstanceResourceDetail {
    /**
     * resource_id
     */
    @Size(max = 18, min = 1)
    @Pattern(regexp = "^[0-9]*$")
    @Valid
    @JsonProperty("resource_id")
    private String resourceId;
    /**
     * attributeData
     */
    @Valid
    @JsonProperty("attributeData")
    private Map<String, String> attributeData = new HashMap<String, String>();
}
