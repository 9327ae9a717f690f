/*
 * Models one link in a path view as a mutable bean. It holds an id and name, the from and to nodes
 * and ports, and link, service and direction enums. Two boolean flags and a layer string complete
 * it. The enum fields stay null until set, so callers cannot treat UNKNOWN or DEFAULT as the unset
 * value. FaultModel and GroupFaultLinkModel hold lists of these links.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class PathLink {
    private String linkID;
    private String linkName;
    private PathNode fromNode;
    private PathNode toNode;
    private PathPort fromPort;
    private PathPort toPort;
    /**
     * With no import, this resolves to the groupfault EnumLinkType (ACTIVE, STANDBY, UNKNOWN,
     * PHYSICALLINK). It does not resolve to the int wrapper of the same name in the parent
     * package.
     */
    private EnumLinkType linkType;
    private EnumServiceType serviceType;
    private EnumLinkDireType direction;
    /**
     * Both boolean flags read false until a setter changes them.
     */
    private boolean doubleHighLink;
    private boolean twampOverLimit;
    /**
     * linkLayer is free text, unlike the int codes in the parent package's EnumLinkType, and no
     * mapping between the two is made here.
     */
    private String linkLayer;

    public String getLinkID() {
        return this.linkID;
    }

    public String getLinkName() {
        return this.linkName;
    }

    public PathNode getFromNode() {
        return this.fromNode;
    }

    public PathNode getToNode() {
        return this.toNode;
    }

    public PathPort getFromPort() {
        return this.fromPort;
    }

    public PathPort getToPort() {
        return this.toPort;
    }

    public EnumLinkType getLinkType() {
        return this.linkType;
    }

    public EnumServiceType getServiceType() {
        return this.serviceType;
    }

    public EnumLinkDireType getDirection() {
        return this.direction;
    }

    public boolean isDoubleHighLink() {
        return this.doubleHighLink;
    }

    public boolean isTwampOverLimit() {
        return this.twampOverLimit;
    }

    public String getLinkLayer() {
        return this.linkLayer;
    }

    public void setLinkID(String linkID) {
        this.linkID = linkID;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }

    public void setFromNode(PathNode fromNode) {
        this.fromNode = fromNode;
    }

    public void setToNode(PathNode toNode) {
        this.toNode = toNode;
    }

    public void setFromPort(PathPort fromPort) {
        this.fromPort = fromPort;
    }

    public void setToPort(PathPort toPort) {
        this.toPort = toPort;
    }

    public void setLinkType(EnumLinkType linkType) {
        this.linkType = linkType;
    }

    public void setServiceType(EnumServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setDirection(EnumLinkDireType direction) {
        this.direction = direction;
    }

    public void setDoubleHighLink(boolean doubleHighLink) {
        this.doubleHighLink = doubleHighLink;
    }

    public void setTwampOverLimit(boolean twampOverLimit) {
        this.twampOverLimit = twampOverLimit;
    }

    public void setLinkLayer(String linkLayer) {
        this.linkLayer = linkLayer;
    }

}
