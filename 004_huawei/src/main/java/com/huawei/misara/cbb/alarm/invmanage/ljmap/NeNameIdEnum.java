/*
 * Maps network-element attributes between a readable name and an id string, covering identity,
 * role, address, vendor, product, location and source fields. Each constant keeps the pair from
 * its constructor and exposes it through getId and getName; nothing else changes them. As in the
 * other mapping enums, RES_INS_ID and STATUS reuse their name as id, and COMMON_UUID ends the list
 * with ("commonuuid", "1902").
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: ne属性映射
 *
 */
public enum NeNameIdEnum {
    /**
     * resInsId-5位资源唯一码
     */
    RES_INS_ID("res_ins_id", "res_ins_id"),

    /**
     * 网元所属的网络管理系统的唯一ID
     */
    DRSC_RESID("dsrcResID", "1001"),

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
     * 网元角色
     */
    DEVICE_ROLE("deviceRole", "1011"),


    /**
     * 网元接口地址 LocalAddress
     */
    IP_ADDRESS("ipAddress", "1012"),

    /**
     * 用户侧自定义的网元地址
     */
    LOCATION("location", "1013"),

    /**
     * 设备mac地址
     */
    MAC("mac", "1014"),

    /**
     * 厂商名称
     */
    MANU_FACTURER("manufacturer", "1015"),


    /**
     * 设备通用型号名称
     */
    PRODUCT_NAME("productName", "1017"),

    /**
     * 设备版本号
     */
    PRODUCT_VERSION("productVersion", "1019"),

    /**
     * 设备类型Id
     */
    TYPE_ID("typeId", "1027"),

    /**
     * 园区/机房名
     */
    AREA1("area1", "1100"),


    /**
     * 楼
     */
    AREA2("area2", "1101"),

    /**
     * 楼层
     */
    AREA3("area3", "1102"),

    /**
     * 用来标识属性的来源
     */
    SOURCE("source", "1248"),

    /**
     * 网元二级角色
     */
    SUB_DEVICE_ROLE("subDeviceRole", "1249"),

    /**
     * 是否是第三方设备
     */
    IS_COMMON_NE("isCommonNE", "1263"),
    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");
    /**
     * Id string, such as "1011" for DEVICE_ROLE.
     */
    private String id;


    private String name;

    /**
     * Takes name before id; SUB_DEVICE_ROLE("subDeviceRole", "1249") stores name "subDeviceRole"
     * and id "1249".
     */
    private NeNameIdEnum(String name, String id){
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
