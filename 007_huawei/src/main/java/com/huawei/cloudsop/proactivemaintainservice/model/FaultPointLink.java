/*
 * Pairs the two FaultPointNode ends of a link, A and Z, for JSON exchange. Jackson binds the
 * fields directly and drops unknown keys.
 */
package com.huawei.cloudsop.proactivemaintainservice.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 故障点链路: A端和Z端
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = Visibility.ANY, getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE)
public class FaultPointLink {
    /**
     * The JSON key stays aNode because only the field is visible to Jackson. If getter detection
     * were turned on, getANode would by default map to a differently cased property name.
     */
    @JsonProperty("aNode")
    private FaultPointNode aNode;

    @JsonProperty("zNode")
    private FaultPointNode zNode;

    /**
     * get aNode
     *
     * @return aNode
     */
    public FaultPointNode getANode() {
        return aNode;
    }

    /**
     * set aNode
     *
     * @param aNode aNode
     */
    public void setANode(FaultPointNode aNode) {
        this.aNode = aNode;
    }

    /**
     * get zNode
     *
     * @return zNode
     */
    public FaultPointNode getZNode() {
        return zNode;
    }

    /**
     * set zNode
     *
     * @param zNode zNode
     */
    public void setZNode(FaultPointNode zNode) {
        this.zNode = zNode;
    }
}
