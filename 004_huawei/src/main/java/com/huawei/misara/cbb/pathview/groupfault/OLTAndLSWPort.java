/*
 * Describes one connection from a node's port to another node as a mutable bean, with total and
 * bad user counts and a quality type. The accessors spell UUID in capitals while the fields use
 * Uuid, but the to-port accessor keeps the field's spelling. Bean tooling that takes property
 * names from accessors therefore sees fromNodeUUID and toNodePortUuid.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class OLTAndLSWPort {
    private String fromNodeUuid;
    private String fromPortUuid;
    private String fromNodeRole;
    private String toNodeUuid;
    private String toNodePortUuid;
    private int totalUserNumber;
    /**
     * badUserNumber is not checked against totalUserNumber. A share such as 3 bad of 40 total is
     * left to the caller, who must guard a total of 0 before dividing.
     */
    private int badUserNumber;
    /**
     * qualityType is a bare int, and this class has no enum or constant to limit it.
     */
    private int qualityType;

    public String getFromNodeUUID() {
        return this.fromNodeUuid;
    }

    public void setFromNodeUUID(String fromNodeUUID) {
        this.fromNodeUuid = fromNodeUUID;
    }

    public String getFromPortUUID() {
        return this.fromPortUuid;
    }

    public void setFromPortUUID(String fromPortUUID) {
        this.fromPortUuid = fromPortUUID;
    }

    public String getToNodeUUID() {
        return this.toNodeUuid;
    }

    public void setToNodeUUID(String toNodeUUID) {
        this.toNodeUuid = toNodeUUID;
    }

    public String getFromNodeRole() {
        return this.fromNodeRole;
    }

    public void setFromNodeRole(String fromNodeRole) {
        this.fromNodeRole = fromNodeRole;
    }

    public String getToNodePortUuid() {
        return this.toNodePortUuid;
    }

    public void setToNodePortUuid(String toNodePortUuid) {
        this.toNodePortUuid = toNodePortUuid;
    }

    public int getTotalUserNumber() {
        return this.totalUserNumber;
    }

    public void setTotalUserNumber(int totalUserNumber) {
        this.totalUserNumber = totalUserNumber;
    }

    public int getBadUserNumber() {
        return this.badUserNumber;
    }

    public void setBadUserNumber(int badUserNumber) {
        this.badUserNumber = badUserNumber;
    }

    public int getQualityType() {
        return this.qualityType;
    }

    public void setQualityType(int qualityType) {
        this.qualityType = qualityType;
    }
}
