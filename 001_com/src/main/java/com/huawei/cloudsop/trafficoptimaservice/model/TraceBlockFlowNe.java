/*
 * Describes one network element a traced flow passes, with its id, ip and the interfaces crossed
 * there. Jackson binds fields directly, ignores unknown keys, and @Valid cascades validation into
 * each TraceBlockFlowInterface in the list.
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
 * 流经过的网元及其接口
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class TraceBlockFlowNe {

    /**
     * id
     */
    @JsonProperty("id")
    private String id = null;

    /**
     * ip
     */
    @JsonProperty("ip")
    private String ip = null;

    /**
     * interfaces
     */
    @Valid
    @JsonProperty("interfaces")
    private List<TraceBlockFlowInterface> interfaces = new ArrayList<>();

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
     * get ip
     *
     * @return ip
     */
    @JsonProperty("ip")
    public String getIp() {
        // No format check is made on the text.
        return ip;
    }

    /**
     * set ip
     *
     * @param ip ip
     */
    public void setIp(String ip) {
        this.ip = ip;
    }

    /**
     * get interfaces
     *
     * @return interfaces
     */
    @JsonProperty("interfaces")
    public List<TraceBlockFlowInterface> getInterfaces() {
        // Returns the live list, not a copy, so callers can append interfaces directly; it starts
        // empty, so it is null only after setInterfaces(null) or an explicit JSON null.
        return interfaces;
    }

    /**
     * set interfaces
     *
     * @param interfaces interfaces
     */
    public void setInterfaces(List<TraceBlockFlowInterface> interfaces) {
        // Replaces the list reference; later changes to the passed list show through this element.
        this.interfaces = interfaces;
    }
}
