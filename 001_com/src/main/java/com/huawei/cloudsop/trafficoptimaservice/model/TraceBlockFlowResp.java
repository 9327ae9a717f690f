/*
 * Holds one result of blocked-flow tracing: an id plus the network elements the flow was traced
 * through. Binding is field-based with unknown keys ignored, and @Valid cascades into every
 * TraceBlockFlowNe.
 */
package com.huawei.cloudsop.trafficoptimaservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;

/**
 * 阻断流溯源响应: 流经过的网元
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TraceBlockFlowResp {

    /**
     * id
     */
    @JsonProperty("id")
    private String id = null;

    /**
     * sources
     */
    @Valid
    @JsonProperty("sources")
    private List<TraceBlockFlowNe> sources = new ArrayList<>();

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
        this.id = id;
    }

    /**
     * get sources
     *
     * @return sources
     */
    @JsonProperty("sources")
    public List<TraceBlockFlowNe> getSources() {
        // Live list starting empty, so a response built without sources serializes as an empty
        // array rather than null.
        return sources;
    }

    /**
     * set sources
     *
     * @param sources sources
     */
    public void setSources(List<TraceBlockFlowNe> sources) {
        // Stores the reference as given, so later changes to that list are visible here and null
        // replaces the empty default.
        this.sources = sources;
    }
}
