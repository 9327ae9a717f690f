/*
 * Mutable bean for a network element with a uuid, an OS id, a role, a name, an IP and a source.
 * Identity for equals and hashCode rests only on osID, so two nodes that differ in every other
 * field still count as equal when their osID strings match. osID should not change while a node
 * sits in a hash-based set or map, or lookups will miss it.
 */
package com.huawei.misara.cbb.alarm.virtualnode.model;

public class VirtualNode {

    private String uuID;

    private String osID;

    private String neRole;

    private String neName;

    private String neIp;

    private String source;

    @Override
    public String toString() {
        // The output starts with a fixed label and leaves out the source field.
        StringBuffer strBufer = new StringBuffer("VideoPathNode{");
        strBufer.append("uuID='")
            .append(uuID).append("'")
            .append("osID='")
            .append(osID)
            .append("'")
            .append(", neRole='")
            .append(neRole)
            .append("'")
            .append(", neName='")
            .append(neName)
            .append("'")
            .append(", neIp='")
            .append(neIp).
            append("'}");
        return strBufer.toString();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // This also returns false for a null argument.
        if (!(other instanceof VirtualNode)) {
            return false;
        }
        // Requiring the exact same class makes a subclass instance unequal to a plain VirtualNode.
        if (getClass() != other.getClass()) {
            return false;
        }
        // A node whose osID is null equals only itself, because this test fails whenever osID is
        // null.
        return osID != null && osID.equals(((VirtualNode) other).osID);
    }

    @Override
    public int hashCode() {
        // All nodes with a null osID share the hash -1, which is consistent with equals because
        // such nodes are never equal to one another.
        if (osID != null) {
            return osID.hashCode();
        } else {
            return -1;
        }
    }

    /**
     * The accessors are spelled Uuid while the field is uuID.
     */
    public String getUuid() {
        return uuID;
    }

    public void setUuid(String uuID) {
        this.uuID = uuID;
    }

    public String getOsID() {
        return osID;
    }

    public void setOsID(String osID) {
        this.osID = osID;
    }

    public String getNeRole() {
        return neRole;
    }

    public void setNeRole(String neRole) {
        this.neRole = neRole;
    }

    public String getNeName() {
        return neName;
    }

    public void setNeName(String neName) {
        this.neName = neName;
    }

    public String getNeIp() {
        return neIp;
    }

    public void setNeIp(String neIp) {
        this.neIp = neIp;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
