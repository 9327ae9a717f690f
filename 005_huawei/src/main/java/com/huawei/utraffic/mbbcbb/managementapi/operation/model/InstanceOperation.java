/*
 * Lists the instance operations create, stop and delete, each carrying its lowercase text. Jackson
 * writes and reads the constants by that text through @JsonProperty, and getByValue maps a string
 * back to its constant.
 */
package com.huawei.utraffic.mbbcbb.managementapi.operation.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

/**
 * InstanceOperation.
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY,
        getterVisibility = JsonAutoDetect.Visibility.NONE,
        setterVisibility = JsonAutoDetect.Visibility.NONE)
@Getter
public enum InstanceOperation {
    /**
     * create
     */
    @JsonProperty("create")
    CREATE("create"),
    /**
     * stop
     */
    @JsonProperty("stop")
    STOP("stop"),
    /**
     * delete
     */
    @JsonProperty("delete")
    DELETE("delete");

    private final String value;

    /**
     * getByValue.
     * @param value value
     * @return matching operation, or null if none matches
     */
    public static InstanceOperation getByValue(String value) {
        // The scan is linear and ignores case, so "STOP" and "Stop" both return STOP.
        for (InstanceOperation at : values()) {
            if (at.getValue().equalsIgnoreCase(value)) {
                return at;
            }
        }
        // An unknown value, or null (for which equalsIgnoreCase returns false), ends here with
        // null, so callers must check the result.
        return null;
    }

    InstanceOperation(String value) {
        this.value = value;
    }

}
