/*
 * Holds one fault-recovery notification record as strings: the operation, the type and identifier
 * of the affected object, an event ID and an event time. MessageBody nests one as its body. The
 * class stores values without checking them, so each field stays null until set.
 */
package com.huawei.misara.metro.applicationcollectorservice.rmdata.mq;

public class FaultNotificationModel {

    /**
     * 操作 : ADD - 新增，MODIFY - 修改
     */
    private String operation;

    /**
     * 业务对象 : NPE - NE,Port,MUX_UNIT,Slot,SubCard...
     * CPE - ONU, Gport, Slot, Eth_CPE...
     */
    private String objectType;

    /**
     * 业务对象标识
     */
    private String objectId;

    /**
     * 事件ID
     */
    private String uuid;

    /**
     * 事件时间 格式为yyy/MM/dd HH:mm:ss to long
     */
    private String evenTime;

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The value is stored as given; no time pattern is checked or converted here.
     */
    public void setEvenTime(String evenTime) {
        this.evenTime = evenTime;
    }

    public String getOperation() {
        return operation;
    }

    public String getObjectType() {
        return objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUuid() {
        return uuid;
    }

    public String getEvenTime() {
        return evenTime;
    }

}
