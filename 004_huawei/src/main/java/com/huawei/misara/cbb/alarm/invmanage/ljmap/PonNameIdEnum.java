/*
 * Maps PON port attributes between a readable name and an id string; each constant holds the pair
 * set by its constructor and returned by the getters. The fields are declared after the methods,
 * which Java allows. The constructor carries no access modifier, which for an enum still means
 * private.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: pon映射
 *
 */
public enum PonNameIdEnum {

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
     * 所属网元id
     */
    DEV_ID("devID", "1020"),

    /**
     * 所属网元ip
     */
    DEV_IP("devIP", "1213"),


    /**
     * 接口名称
     */
    DEV_NAME("devName", "1033"),

    /**
     * 模块子类型
     */
    OPTICS_MODULE_SUBTYPE("opticsModuleSubType", "1034"),

    /**
     * 资源的ifIndex
     */
    IF_INDEX("ifIndex", "1039"),

    /**
     * 接口类型
     */
    OPTICAL_MODULE_TYPE("opticalModuleType", "1045"),

    /**
     * 所属网络id
     */
    DEV_UUID("devUUID", "1221"),

    /**
     * 接口名称
     */
    NEIP_PORTNAME("neIpPortName", "1238"),

    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Name first, id second: IF_INDEX("ifIndex", "1039") stores id "1039".
     */
    PonNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }

    private String name;
    private String id;
}
