/*
 * Carries one cause as four strings (description, location, fault point and faultPointJson), each
 * mapped to a JSON key of the same name. Jackson binds the private fields directly and ignores
 * unknown keys, so the accessors are for Java callers only. Every field starts as null and stays
 * null when its key is missing from the input.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * ODN故障的一个原因
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class Cause {
    @JsonProperty("description")
    private String description;

    @JsonProperty("location")
    private String location;

    @JsonProperty("faultPoint")
    private String faultPoint;

    /**
     * To Jackson this is an ordinary String, so the value must arrive as a JSON string. If the
     * input carries a JSON object under this key, Jackson cannot bind it to this field.
     */
    @JsonProperty("faultPointJson")
    private String faultPointJson;

    /**
     * get description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * set description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * get location
     *
     * @return location
     */
    public String getLocation() {
        return location;
    }

    /**
     * set location
     *
     * @param location location
     */
    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * get faultPoint
     *
     * @return faultPoint
     */
    public String getFaultPoint() {
        return faultPoint;
    }

    /**
     * set faultPoint
     *
     * @param faultPoint faultPoint
     */
    public void setFaultPoint(String faultPoint) {
        this.faultPoint = faultPoint;
    }

    /**
     * get faultPointJson
     *
     * @return faultPointJson
     */
    public String getFaultPointJson() {
        // The stored text is returned as is, and nothing here parses it.
        return faultPointJson;
    }

    /**
     * set faultPointJson
     *
     * @param faultPointJson faultPointJson
     */
    public void setFaultPointJson(String faultPointJson) {
        this.faultPointJson = faultPointJson;
    }
}
