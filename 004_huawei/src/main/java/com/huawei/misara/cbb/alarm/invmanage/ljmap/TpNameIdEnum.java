/*
 * Maps Ltp attributes, such as address, mask, speed, type, VLAN and status, between a readable
 * name and an id string. Each constant keeps the pair from its constructor, and the getters return
 * it. Declaration order does not follow id order: SOURCE ("1221") comes before NATIVE_NAME
 * ("1220"), so code that relies on values() or ordinal() sees SOURCE first.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: Ltp属性映射
 *
 */
public enum TpNameIdEnum {

    /**
     * resInsId-5位资源唯一码
     */
    RES_INS_ID("res_ins_id", "res_ins_id"),



    /**
     * 1-开启 0-关闭
     */
    STATUS("status", "status"),

    /**
     * 所属ne的nativeId
     */
    DRSC_RESID("dsrcResID", "1001"),

    /**
     * 实体属性的显示名称
     */
    SHOW_NAME("showName", "1002"),

    /**
     * 微指令id
     */
    UUID("uuid","1004"),

    /**
     * 所属网元唯一标识
     */
    DEV_ID("devID", "1006"),

    /**
     * 设备类型
     */
    PTODUCE_TYPE("productType", "1007"),

    /**
     * 设备版本
     */
    PRODUCT_VERSION("productVersion", "1009"),

    /**
     * 所属网元ip
     */
    DEV_IP("devIP", "1010"),

    /**
     * 网元名称
     */
    DEV_NAME("devName", "1011"),

    /**
     * 接口地址
     */
    IP_ADDRESS("ipAddress", "1012"),

    /**
     * 接口带宽
     */
    IF_SPEED("ifSpeed", "1214"),

    /**
     * 接口掩码
     */
    SUBNET_MASK("subnetMask", "1215"),

    /**
     * 接口类型
     */
    IF_TYPE("ifType", "1216"),

    /**
     * 接口描述
     */
    DESCRIPTION("description", "1217"),

    /**
     * 对应Ltp的vlanid
     */
    VLAN_ID("vlanid", "1218"),

    /**
     * mac地址
     */
    MAC_ADDRESS("macAddress", "1219"),

    /**
     * 标识属性的来源
     */
    SOURCE("source", "1221"),

    /**
     * 接口名称
     */
    NATIVE_NAME("nativeName", "1220"),

    /**
     * 资源的ifIndex
     */
    PROT_IF_INDEX("portIfIndex", "1223"),

    /**
     * 操作状态
     */
    OPER_STATUS("operStatus", "1224"),

    /**
     * 所属网络id
     */
    DEV_UUID("devUUID", "1225"),

    /**
     * LTP的角色
     */
    LTP_ROLE("ltpRole", "1226"),


    /**
     * 所属的PON口名称
     */
    PON_PORT_NAME("ponPortName", "1227"),

    /**
     * 接口名称
     */
    IP_NAME("neIpPortName", "1233"),

    /**
     * 设备nativeId
     */
    NE_NATIVEID("neNativeId", "1234"),

    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");

    /**
     * Id string, for example "1224" for OPER_STATUS; fixed once the constant is built.
     */
    private String id;

    private String name;

    /**
     * Order is name, id; LTP_ROLE("ltpRole", "1226") yields getName() "ltpRole" and getId()
     * "1226".
     */
    private TpNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the readable name, for example "portIfIndex" for PROT_IF_INDEX.
     */
    public String getName() {
        return name;
    }
}
