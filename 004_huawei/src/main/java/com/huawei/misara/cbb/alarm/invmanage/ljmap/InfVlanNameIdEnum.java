/*
 * Maps the attributes of an InfVlan instance between a readable name and an id string; each
 * constant stores the pair once and the two getters return it unchanged. Ids depend on the
 * resource type: DEV_ID here is "1006" but "1009" in CardNameIdEnum, so an id is read together
 * with its enum.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: InfVlan属性映射
 *
 */
public enum InfVlanNameIdEnum {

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
     * vlan对应的网元id
     */
    DEV_ID("devID", "1006"),

    /**
     * 机柜机框槽名
     */
    DEV_NAME("devName", "1007"),

    /**
     * vlan端口索引号
     */
    IF_INDEX("ifIndex", "1012"),

    /**
     * 端口类型
     */
    TAG_TYPE("tagType", "1013"),

    /**
     * vlanid
     */
    VLAN_ID("vlanID", "1014"),

    /**
     * 网元ip
     */
    DEV_IP("devIP", "1015"),

    /**
     * vlan实例的地址信息列表
     */
    IP_ADDRESS("ipAddress", "1106"),

    /**
     * 所属网络id
     */
    DEV_UUID("devUUID", "1108"),

    /**
     * vlan实例绑定的端口名称列表
     */
    MEMBER_PROT_LIST("memberPortList", "1107"),
    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");

    /**
     * First argument is the name, second the id; IP_ADDRESS("ipAddress", "1106") gives getId()
     * "1106".
     */
    private InfVlanNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
