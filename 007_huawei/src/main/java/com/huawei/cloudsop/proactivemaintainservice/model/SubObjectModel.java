package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 事件子对象
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class SubObjectModel {
    @JsonProperty("id")
    private String id;

    @JsonProperty("type")
    private String type;

    @JsonProperty("location")
    private String location;

    /**
     * get id
     *
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * get type
     *
     * @return type
     */
    public String getType() {
        return type;
    }

    /**
     * set type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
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
}
