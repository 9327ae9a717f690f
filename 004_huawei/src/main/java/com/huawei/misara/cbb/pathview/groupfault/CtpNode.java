/*
 * Describes one port as a mutable bean. It holds an id, original and shown names, a description, a
 * type string, the position as frame, slot, optional subcard and port number, and the direction of
 * the link. CtpInvRsp groups lists of these nodes by frame, slot and port in its portsInfo map.
 */
package com.huawei.misara.cbb.pathview.groupfault;

/**
 *  表示ctp（端口）
 */
public class CtpNode
{
    private String uuid;

    //原始名称
    private String originalName;

    //展示名称
    private String shownName;

    //端口描述
    private String description;
    
    //端口类型
    private String portType;

    //槽位号
    private int slotId;

    //端口号
    private int portId;
    
    //子卡号
    private Integer cardId;

    //链路所在的物理机框号
    private int machineId;
    
    /**
     * Holds the groupfault EnumLinkDireType and stays null until set. Code that builds it with
     * findType gets UNKNOWN for an unmatched code, never null.
     */
    private EnumLinkDireType direction;
    
    public String getUuid() {
        return this.uuid;
    }

    public String getOriginalName() {
        return this.originalName;
    }

    public String getShownName() {
        return this.shownName;
    }

    public String getDescription() {
        return this.description;
    }

    public String getPortType() {
        return this.portType;
    }

    public int getSlotId() {
        return this.slotId;
    }

    public int getPortId() {
        return this.portId;
    }

    /**
     * cardId is the only boxed position field, so it alone can be null when no subcard was set.
     * slotId, portId and machineId read 0 when unset, which looks the same as a real 0.
     */
    public Integer getCardId() {
        return this.cardId;
    }

    public int getMachineId() {
        return this.machineId;
    }

    public EnumLinkDireType getDirection() {
        return this.direction;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }

    public void setShownName(String shownName) {
        this.shownName = shownName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPortType(String portType) {
        this.portType = portType;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public void setPortId(int portId) {
        this.portId = portId;
    }

    public void setCardId(Integer cardId) {
        this.cardId = cardId;
    }

    public void setMachineId(int machineId) {
        this.machineId = machineId;
    }

    public void setDirection(EnumLinkDireType direction) {
        this.direction = direction;
    }
}
