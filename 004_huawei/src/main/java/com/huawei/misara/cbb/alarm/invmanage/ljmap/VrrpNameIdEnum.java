/*
 * Maps Vrrp instance attributes between a readable name and an id string, using the same
 * name-then-id layout as the other mapping enums in this package. Its numeric ids rise in
 * declaration order from "1002" to "1014" and end with COMMON_UUID's "1902", so ordinal order
 * matches id order for them.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: vrrp属性映射
 *
 */
public enum VrrpNameIdEnum {
    /**
     * resInsId-5位资源唯一码
     */
    RES_INS_ID("res_ins_id", "res_ins_id"),

    /**
     * 1-开启 0-关闭
     */
    STATUS("status", "status"),

    /**
     * 实体属性的显示名称
     */
    SHOW_NAME("showName", "1002"),

    /**
     * 微指令id
     */
    UUID("uuid","1004"),

    /**
     * vrrp对应的网元id
     */
    DEV_ID("devID", "1006"),

    /**
     * 机柜机框槽名
     */
    DEV_NAME("devName", "1007"),

    /**
     * 设备ip
     */
    DEV_IP("devIP", "1008"),

    /**
     * IF_INDEX
     */
    IF_INDEX("ifIndex", "1009"),

    /**
     * VRRP_OPER_VRID
     */
    VRRP_OPER_VRID("vrrpOPerVrid", "1010"),


    /**
     * VIRTUAL_MAC_ADDR
     */
    VIRTUAL_MAC_ADDR("virtualMacAddr", "1011"),

    /**
     * OPER_STATE
     */
    OPER_STATE("operState", "1012"),


    /**
     * OPER_MASTER_IP_ADDR
     */
    OPER_MASTER_IP_ADDR("operMasterIpAddr", "1013"),

    /**
     *   网络id
     */
    DEV_UUID("devUUID", "1014"),

    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");

    private String id;

    private String name;

    /**
     * VRRP_OPER_VRID("vrrpOPerVrid", "1010") stores name "vrrpOPerVrid" and id "1010".
     */
    private VrrpNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
