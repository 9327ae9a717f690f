/*
 * Names one interface on a traced network element by id and name; Jackson binds both fields
 * directly, ignores unknown keys, and leaves either null when the JSON omits it.
 */
package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 流经过的接口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TraceBlockFlowInterface {

    /**
     * id
     */
    @JsonProperty("id")
    private String id = null;

    /**
     * name
     */
    @JsonProperty("name")
    private String name = null;

    /**
     * get id
     *
     * @return id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     * set id
     *
     * @param id id
     */
    public void setId(String id) {
        // Jackson does not call the setters, because setter auto-detection is off; they serve code
        // that builds these objects by hand.
        this.id = id;
    }

    /**
     * get name
     *
     * @return name
     */
    @JsonProperty("name")
    public String getName() {
        // May be null independently of id.
        return name;
    }

    /**
     * set name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }
}
