/*
 * Describes one link between two network elements: a link id; for each end a node id, IP, name,
 * port id, port name, role and common-element flag; and a service type, link type and layer. The
 * no-argument constructor leaves everything unset, and callers fill it through setters. equals and
 * hashCode both use all eighteen fields, so two links count as the same only when every field
 * matches. A link held in a hash collection must not change afterwards.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

public class PathLinkModel {

    /**
     * Part of equality like every other field, so two links with the same linkId but any other
     * field different are not equal.
     */
    private String linkId;

    /**
     * The from fields describe the first end and are compared only with the other link's from
     * fields, so a link and its reverse with swapped ends are not equal.
     */
    private String fromNodeId;

    private String fromNodeIp;

    private String fromNodeName;

    private String fromPortId;

    private String fromNodeRole;

    /**
     * The to fields describe the second end and are matched field for field against the other
     * link's to fields.
     */
    private String toNodeId;

    private String toNodeIp;

    private String fromPortName;

    private String toNodeName;

    private String toPortId;

    private String toPortName;

    private String toNodeRole;

    /**
     * Plain int, so it reads 0 until set and equals compares it with != rather than equals.
     */
    private int fromNodeIsCommonNE;

    private int toNodeIsCommonNE;

    /**
     * Boxed, so it starts as null; equals treats null as equal only to null, so an unset
     * serviceType differs from one set to 0.
     */
    private Integer serviceType;

    private Integer linkType;

    private String linkLayer;

    public PathLinkModel() {

    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof PathLinkModel)) {
            return false;
        }

        PathLinkModel other = (PathLinkModel) o;

        // Calling canEqual on the other object lets a subclass that overrides it decline equality
        // even after this side's instanceof check has passed.
        if (!other.canEqual(this)) {
            return false;
        }

        Object this$linkId = getLinkId();
        Object other$linkId = other.getLinkId();
        // The same pattern repeats for every reference field: both null counts as equal, exactly
        // one null counts as unequal, and otherwise the values' own equals decides.
        if (this$linkId == null ? other$linkId != null : !this$linkId.equals(other$linkId)) {
            return false;
        }

        Object this$fromNodeId = getFromNodeId();
        Object other$fromNodeId = other.getFromNodeId();
        if (this$fromNodeId == null ? other$fromNodeId != null : !this$fromNodeId.equals(other$fromNodeId)) {
            return false;
        }

        Object this$fromNodeIp = getFromNodeIp();
        Object other$fromNodeIp = other.getFromNodeIp();
        if (this$fromNodeIp == null ? other$fromNodeIp != null : !this$fromNodeIp.equals(other$fromNodeIp)) {
            return false;
        }

        Object this$fromNodeName = getFromNodeName();
        Object other$fromNodeName = other.getFromNodeName();
        if (this$fromNodeName == null ? other$fromNodeName != null : !this$fromNodeName.equals(other$fromNodeName)) {
            return false;
        }

        Object this$fromPortId = getFromPortId();
        Object other$fromPortId = other.getFromPortId();
        if (this$fromPortId == null ? other$fromPortId != null : !this$fromPortId.equals(other$fromPortId)) {
            return false;
        }

        Object this$fromNodeRole = getFromNodeRole();
        Object other$fromNodeRole = other.getFromNodeRole();
        if (this$fromNodeRole == null ? other$fromNodeRole != null : !this$fromNodeRole.equals(other$fromNodeRole)) {
            return false;
        }

        Object this$toNodeId = getToNodeId();
        Object other$toNodeId = other.getToNodeId();
        if (this$toNodeId == null ? other$toNodeId != null : !this$toNodeId.equals(other$toNodeId)) {
            return false;
        }

        Object this$toNodeIp = getToNodeIp();
        Object other$toNodeIp = other.getToNodeIp();
        if (this$toNodeIp == null ? other$toNodeIp != null : !this$toNodeIp.equals(other$toNodeIp)) {
            return false;
        }

        Object this$fromPortName = getFromPortName();
        Object other$fromPortName = other.getFromPortName();
        if (this$fromPortName == null ? other$fromPortName != null : !this$fromPortName.equals(other$fromPortName)) {
            return false;
        }

        Object this$toNodeName = getToNodeName();
        Object other$toNodeName = other.getToNodeName();
        if (this$toNodeName == null ? other$toNodeName != null : !this$toNodeName.equals(other$toNodeName)) {
            return false;
        }

        Object this$toPortId = getToPortId();
        Object other$toPortId = other.getToPortId();
        if (this$toPortId == null ? other$toPortId != null : !this$toPortId.equals(other$toPortId)) {
            return false;
        }

        Object this$toPortName = getToPortName();
        Object other$toPortName = other.getToPortName();
        if (this$toPortName == null ? other$toPortName != null : !this$toPortName.equals(other$toPortName)) {
            return false;
        }

        Object this$toNodeRole = getToNodeRole();
        Object other$toNodeRole = other.getToNodeRole();
        if (this$toNodeRole == null ? other$toNodeRole != null : !this$toNodeRole.equals(other$toNodeRole)) {
            return false;
        }

        // The two common-element flags are primitives, so a direct numeric comparison is enough
        // and no null case arises.
        if (getFromNodeIsCommonNE() != other.getFromNodeIsCommonNE()) {
            return false;
        }

        if (getToNodeIsCommonNE() != other.getToNodeIsCommonNE()) {
            return false;
        }

        Object this$serviceType = getServiceType();
        Object other$serviceType = other.getServiceType();
        if (this$serviceType == null ? other$serviceType != null : !this$serviceType.equals(other$serviceType)) {
            return false;
        }

        Object this$linkType = getLinkType();
        Object other$linkType = other.getLinkType();
        if (this$linkType == null ? other$linkType != null : !this$linkType.equals(other$linkType)) {
            return false;
        }

        Object this$linkLayer = getLinkLayer();
        Object other$linkLayer = other.getLinkLayer();
        if (this$linkLayer == null ? other$linkLayer != null : !this$linkLayer.equals(other$linkLayer)) {
            return false;
        }

        return true;
    }

    /**
     * Returns true for any PathLinkModel or subclass; a subclass with extra fields can override it
     * to return false for plain instances, which keeps equals symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof PathLinkModel;
    }

    /**
     * Mixes the fields in the same order as equals, multiplying the running value by 59 at each
     * step with int overflow wrapping around; a null field adds 43 and each int flag adds its own
     * value. With linkId and fromNodeId both null, the result goes 1*59+43=102, then
     * 102*59+43=6061.
     */
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $linkId = getLinkId();
        result = result * PRIME + ($linkId == null ? 43 : $linkId.hashCode());
        Object $fromNodeId = getFromNodeId();
        result = result * PRIME + ($fromNodeId == null ? 43 : $fromNodeId.hashCode());
        Object $fromNodeIp = getFromNodeIp();
        result = result * PRIME + ($fromNodeIp == null ? 43 : $fromNodeIp.hashCode());
        Object $fromNodeName = getFromNodeName();
        result = result * PRIME + ($fromNodeName == null ? 43 : $fromNodeName.hashCode());
        Object $fromPortId = getFromPortId();
        result = result * PRIME + ($fromPortId == null ? 43 : $fromPortId.hashCode());
        Object $fromNodeRole = getFromNodeRole();
        result = result * PRIME + ($fromNodeRole == null ? 43 : $fromNodeRole.hashCode());
        Object $toNodeId = getToNodeId();
        result = result * PRIME + ($toNodeId == null ? 43 : $toNodeId.hashCode());
        Object $toNodeIp = getToNodeIp();
        result = result * PRIME + ($toNodeIp == null ? 43 : $toNodeIp.hashCode());
        Object $fromPortName = getFromPortName();
        result = result * PRIME + ($fromPortName == null ? 43 : $fromPortName.hashCode());
        Object $toNodeName = getToNodeName();
        result = result * PRIME + ($toNodeName == null ? 43 : $toNodeName.hashCode());
        Object $toPortId = getToPortId();
        result = result * PRIME + ($toPortId == null ? 43 : $toPortId.hashCode());
        Object $toPortName = getToPortName();
        result = result * PRIME + ($toPortName == null ? 43 : $toPortName.hashCode());
        Object $toNodeRole = getToNodeRole();
        result = result * PRIME + ($toNodeRole == null ? 43 : $toNodeRole.hashCode());
        result = result * PRIME + getFromNodeIsCommonNE();
        result = result * PRIME + getToNodeIsCommonNE();
        Object $serviceType = getServiceType();
        result = result * PRIME + ($serviceType == null ? 43 : $serviceType.hashCode());
        Object $linkType = getLinkType();
        result = result * PRIME + ($linkType == null ? 43 : $linkType.hashCode());
        Object $linkLayer = getLinkLayer();
        result = result * PRIME + ($linkLayer == null ? 43 : $linkLayer.hashCode());
        return result;
    }

    /**
     * equals and hashCode read every field through these getters rather than directly, so a
     * subclass that overrides a getter changes equality and hashing as well.
     */
    public String getLinkId() {
        return this.linkId;
    }

    public String getFromNodeId() {
        return this.fromNodeId;
    }

    public String getFromNodeIp() {
        return this.fromNodeIp;
    }

    public String getFromNodeName() {
        return this.fromNodeName;
    }

    public String getFromPortId() {
        return this.fromPortId;
    }

    public String getFromNodeRole() {
        return this.fromNodeRole;
    }

    public String getToNodeId() {
        return this.toNodeId;
    }

    public String getToNodeIp() {
        return this.toNodeIp;
    }

    public String getFromPortName() {
        return this.fromPortName;
    }

    public String getToNodeName() {
        return this.toNodeName;
    }

    public String getToPortId() {
        return this.toPortId;
    }

    public String getToPortName() {
        return this.toPortName;
    }

    public String getToNodeRole() {
        return this.toNodeRole;
    }

    public int getFromNodeIsCommonNE() {
        return this.fromNodeIsCommonNE;
    }

    public int getToNodeIsCommonNE() {
        return this.toNodeIsCommonNE;
    }

    public Integer getServiceType() {
        return this.serviceType;
    }

    public Integer getLinkType() {
        return this.linkType;
    }

    public String getLinkLayer() {
        return this.linkLayer;
    }

    /**
     * Every setter changes the value hashCode returns, so once a link is stored in a HashSet or
     * used as a HashMap key, changing it means lookups will no longer find it.
     */
    public void setLinkId(String linkId) {
        this.linkId = linkId;
    }

    public void setFromNodeId(String fromNodeId) {
        this.fromNodeId = fromNodeId;
    }

    public void setFromNodeIp(String fromNodeIp) {
        this.fromNodeIp = fromNodeIp;
    }

    public void setFromNodeName(String fromNodeName) {
        this.fromNodeName = fromNodeName;
    }

    public void setFromPortId(String fromPortId) {
        this.fromPortId = fromPortId;
    }

    public void setFromNodeRole(String fromNodeRole) {
        this.fromNodeRole = fromNodeRole;
    }

    public void setToNodeId(String toNodeId) {
        this.toNodeId = toNodeId;
    }

    public void setToNodeIp(String toNodeIp) {
        this.toNodeIp = toNodeIp;
    }

    public void setFromPortName(String fromPortName) {
        this.fromPortName = fromPortName;
    }

    public void setToNodeName(String toNodeName) {
        this.toNodeName = toNodeName;
    }

    public void setToPortId(String toPortId) {
        this.toPortId = toPortId;
    }

    public void setToPortName(String toPortName) {
        this.toPortName = toPortName;
    }

    public void setToNodeRole(String toNodeRole) {
        this.toNodeRole = toNodeRole;
    }

    /**
     * Whatever int is stored here takes part in equality, so two links that differ only in this
     * flag are unequal.
     */
    public void setFromNodeIsCommonNE(int fromNodeIsCommonNE) {
        this.fromNodeIsCommonNE = fromNodeIsCommonNE;
    }

    public void setToNodeIsCommonNE(int toNodeIsCommonNE) {
        this.toNodeIsCommonNE = toNodeIsCommonNE;
    }

    /**
     * Accepts null, which is how an unset service type is represented and compared in equals.
     */
    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public void setLinkType(Integer linkType) {
        this.linkType = linkType;
    }

    public void setLinkLayer(String linkLayer) {
        // linkLayer is the last field that equals and hashCode fold in; any new field needs the
        // same handling in both methods to keep them consistent.
        this.linkLayer = linkLayer;
    }
}
