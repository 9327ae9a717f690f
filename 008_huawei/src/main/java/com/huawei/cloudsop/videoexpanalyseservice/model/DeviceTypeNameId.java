package com.huawei.cloudsop.videoexpanalyseservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Mapping of a device type name to its type id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class DeviceTypeNameId {
    /**
     * device type id
     */
    @JsonProperty("deviceTypeId")
    private String deviceTypeId;

    /**
     * device type name
     */
    @JsonProperty("deviceTypeName")
    private String deviceTypeName;

    /**
     * get deviceTypeId
     *
     * @return device type id
     */
    @JsonProperty("deviceTypeId")
    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    /**
     * get deviceTypeName
     *
     * @return device type name
     */
    @JsonProperty("deviceTypeName")
    public String getDeviceTypeName() {
        return deviceTypeName;
    }
}
