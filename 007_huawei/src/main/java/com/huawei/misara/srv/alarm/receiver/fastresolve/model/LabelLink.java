/*
 * Represents one link between an upper and a lower label, with a link type, a status and an update
 * time. The upper id, link type and status mirror the arguments of LabelMapper.getLabelByUpperId.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.model;

public class LabelLink {
    private long linkId;
    private int linkType;
    private long upperId;
    private long lowerId;
    private int status;
    /**
     * This is the only boxed field, so the update time can be null, while the primitive fields
     * default to 0.
     */
    private Long updateTime;

    public long getLinkId() {
        return linkId;
    }

    public int getLinkType() {
        return linkType;
    }

    public long getUpperId() {
        return upperId;
    }

    public long getLowerId() {
        return lowerId;
    }

    public int getStatus() {
        return status;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setLinkId(long linkId) {
        this.linkId = linkId;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setUpperId(long upperId) {
        this.upperId = upperId;
    }

    public void setLowerId(long lowerId) {
        this.lowerId = lowerId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
