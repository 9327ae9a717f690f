/*
 * Describes where a fault sits as two lists, one of FaultPointNode and one of FaultPointLink.
 * These map to the JSON keys node and link through the fields, and unknown keys are ignored.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 故障位置: 节点或链路
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultPosition {
    /**
     * Either list may be null when its key is missing. Nothing here requires exactly one of node
     * or link to be set, so readers should handle both, one or neither.
     */
    @JsonProperty("node")
    private List<FaultPointNode> node;

    @JsonProperty("link")
    private List<FaultPointLink> link;

    /**
     * get node
     *
     * @return node
     */
    public List<FaultPointNode> getNode() {
        return node;
    }

    /**
     * set node
     *
     * @param node node
     */
    public void setNode(List<FaultPointNode> node) {
        this.node = node;
    }

    /**
     * get link
     *
     * @return link
     */
    public List<FaultPointLink> getLink() {
        return link;
    }

    /**
     * set link
     *
     * @param link link
     */
    public void setLink(List<FaultPointLink> link) {
        this.link = link;
    }
}
