package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.Valid;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * InstanceResource.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Data
public class InstanceResource {
    /**
     * resId
     */
    @Size(max = 18, min = 1)
    @Pattern(regexp = "^[0-9]*$")
    @Valid
    @JsonProperty("resId")
    private String resId;
    /**
     * period
     */
    @Min(-1)
    @Max(9223372036854775807L)
    @Valid
    @JsonProperty("period")
    private long period;
    /**
     * resourceList
     */
    @Valid
    @JsonProperty("resourceList")
    private List<InstanceResourceDetail> resourceList = new ArrayList<InstanceResourceDetail>();
    /**
     * extendData
     */
    @Valid
    @JsonProperty("extendData")
    private Map<String, String> extendData = new HashMap<String, String>();

    /**
     * connect
     */
    @Valid
    @JsonProperty("connect")
    private ConnectModel connect;
}
