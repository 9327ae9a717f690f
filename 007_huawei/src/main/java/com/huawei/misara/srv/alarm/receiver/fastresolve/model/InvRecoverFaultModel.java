/*
 * Holds the string fields of an inventory fault event: the operation, the object type and id, a
 * uuid and an event time. Every field, the time included, is a String, so any parsing or format
 * check falls to the code that reads it.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class InvRecoverFaultModel {
    private String operation;
    private String objectType;
    private String objectId;
    private String uuid;
    /**
     * Kept as text, unlike the long event times in the other models here, and null until
     * setEvenTime is called.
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
