/*
 * Plain mutable holder pairing a source UUID with a destination UUID, destination type, integer
 * relation code and service type. It has only getters and setters, with no validation or equality
 * logic, and unlike NeRelation it is not Serializable.
 */
package com.huawei.misara.cbb.alarm.common;

public class PortRelation {
    private String srcUuid;
    private String dstUuid;
    private String dstType;
    private int relation;
    /**
     * Held as a String, while ConstantValue's SERVICE_TYPE_* codes are ints, so storing one here
     * needs a conversion.
     */
    private String serviceType;

    public String getSrcUuid() {
        return srcUuid;
    }

    public String getDstUuid() {
        return dstUuid;
    }

    public String getDstType() {
        return dstType;
    }

    public int getRelation() {
        return relation;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setSrcUuid(String srcUuid) {
        this.srcUuid = srcUuid;
    }

    public void setDstUuid(String dstUuid) {
        this.dstUuid = dstUuid;
    }

    public void setDstType(String dstType) {
        this.dstType = dstType;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
