/*
 * Mutable bean for a port: its uuid, the id of the element that owns it in meId, a display name, a
 * description, an end type and a source. Fields are package-private and left unvalidated. There is
 * no equals override, so two ports are equal only when they are the same instance.
 */
package com.huawei.misara.cbb.alarm.virtualnode.model;

public class VirtualPort {

    String uuid;

    String meId;

    String showName;

    String description;

    String endType;

    String source;

    public String getUuid() {
        return uuid;
    }

    public String getMeId() {
        return meId;
    }

    public String getShowName() {
        return showName;
    }

    public String getDescription() {
        return description;
    }

    public String getEndType() {
        return endType;
    }

    public String getSource() {
        return source;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setMeId(String meId) {
        this.meId = meId;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndType(String endType) {
        this.endType = endType;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
