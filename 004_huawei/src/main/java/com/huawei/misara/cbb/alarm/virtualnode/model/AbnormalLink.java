/*
 * Mutable bean for a link between two endpoints, each given as a node id and a port id, plus a
 * uuid, a display name, a source and an integer error code. Fields are package-private, so code in
 * the same package can read or write them without the accessors. Nothing is validated; values stay
 * null or zero until set.
 */
package com.huawei.misara.cbb.alarm.virtualnode.model;

public class AbnormalLink {
    String uuid;

    String fromNodeId;

    String fromPortId;

    String toNodeId;

    String toPortId;

    String showName;

    String source;

    /**
     * As a primitive int this defaults to 0 when never set, while the String fields default to
     * null.
     */
    int errorcode;

    /**
     * The accessors are spelled ErrorCode while the field is errorcode, so getter-based bean tools
     * see the property as "errorCode".
     */
    public int getErrorCode() {
        return this.errorcode;
    }

    public void setErrorCode(int errorcode) {
        this.errorcode = errorcode;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getFromNodeId() {
        return this.fromNodeId;
    }

    public void setFromNodeId(String fromNodeId) {
        this.fromNodeId = fromNodeId;
    }

    public String getFromPortId() {
        return this.fromPortId;
    }

    public void setFromPortId(String fromPortId) {
        this.fromPortId = fromPortId;
    }

    public String getToNodeId() {
        return this.toNodeId;
    }

    public void setToNodeId(String toNodeId) {
        this.toNodeId = toNodeId;
    }

    public String getToPortId() {
        return this.toPortId;
    }

    public void setToPortId(String toPortId) {
        this.toPortId = toPortId;
    }

    public String getShowName() {
        return this.showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return this.source;
    }
}
