/*
 * Holds one topology link's endpoints, ports and descriptive attributes, with Lombok generating
 * getters, setters and an equals and hashCode that use the fields.
 */
package com.huawei.misara.srv.pathview.groupfault.model;

import java.util.HashSet;
import java.util.Set;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

/**
 * 拓扑使用LINK的BEAN
 */
@Getter
@Setter
@EqualsAndHashCode
public class TopoLinkBean {
    
    private String fromNode;
    private String toNode;
    private String uuid;
    /**
     * Final, so Lombok gives it a getter but no setter; the set starts empty and counts toward
     * equals and hashCode.
     */
    private final Set<String> NODE_IDLIST = new HashSet<String>();

    private String fromPort;
    private String toPort;
    private Integer serviceType;
    private String linkType;
    private String source;
    private String showName;
    private String endType;
    private String speed;
    private String direction;
    private String owner;
    private String startNodeId;
    private int invType;
    private int backupType;
    private long createTime;

    /**
     * Sets seven fields; the rest keep their defaults, null for object fields and zero for the int
     * and long fields.
     */
    public TopoLinkBean(String uuid, String fromNode, String fromPort, String toNode,
            String toPort, String showName, String source) {
        this.uuid = uuid;
        this.fromNode = fromNode;
        this.fromPort = fromPort;
        this.toNode = toNode;
        this.toPort = toPort;
        this.showName = showName;
        this.source = source;
    }

}
