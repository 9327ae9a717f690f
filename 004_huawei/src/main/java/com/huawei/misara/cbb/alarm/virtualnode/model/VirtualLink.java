/*
 * Plain bean for a link: a node and port at each end, an identifier and a source string, with
 * getters and setters that do no checks.
 */
package com.huawei.misara.cbb.alarm.virtualnode.model;

public class VirtualLink {

    /**
     * The fields are package-private, so classes in this package can read and write them without
     * the accessors.
     */
    String uuid;

    String fromNode;

    String fromPort;

    String toNode;

    String toPort;

    String source;

    public String getUuid() {
        return uuid;
    }

    public String getFromNode() {
        return fromNode;
    }

    public String getFromPort() {
        return fromPort;
    }

    public String getToNode() {
        return toNode;
    }

    public String getToPort() {
        return toPort;
    }

    public String getSource() {
        return source;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFromNode(String fromNode) {
        this.fromNode = fromNode;
    }

    public void setFromPort(String fromPort) {
        this.fromPort = fromPort;
    }

    public void setToNode(String toNode) {
        this.toNode = toNode;
    }

    public void setToPort(String toPort) {
        this.toPort = toPort;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
