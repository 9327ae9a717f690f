/*
 * Maps ONU attributes between a readable name and an id string. It is the largest of these mapping
 * enums and covers identity, authentication, parent port, optics, FEC state, speeds and port mode.
 * Each constant stores its pair at construction and the getters return it unchanged. Three
 * constants, RES_INS_ID, STATUS and UPDATE_TIME, use the same string as both name and id; the rest
 * use numeric id strings such as "1039" for ONUID. Ids are distinct within this enum but not
 * consistent across enums: DEV_IP is "1216" both here and in CardNameIdEnum, whereas DEV_ID is
 * "1011" here and "1009" there.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: OnuName技术属性映射
 *
 */
public enum OnuNameIdEnum {

    /**
     * resInsId-5位资源唯一码
     */
    RES_INS_ID("res_ins_id", "res_ins_id"),

    /**
     * 1-开启 0-关闭
     */
    STATUS("status", "status"),

    /**
     * 数据更新时间
     */
    UPDATE_TIME("update_time", "update_time"),


    /**
     * 网元所属的网络管理系统的唯一ID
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
     * 认证类型
     */
    AUTH_TYPE("authType", "1009"),

    /**
     * 资源创建时间戳
     */
    CREATE_TIME("createtime", "1010"),
    /**
     * 所属网元唯一标识
     */
    DEV_ID("devID", "1011"),


    /**
     * 厂商名称
     */
    MANU_FACTURER("manufacturer", "1015"),

    /**
     * ONT等设备形态
     */
    ONU_FORM("onuForm", "1016"),

    /**
     * onu类型
     */
    ONU_TYPE("onuType", "1017"),


    /**
     * Ont端口的父端口ID
     */
    PARENT_PORT_ID("parentPortID", "1018"),


    /**
     * pon类型
     */
    PON_TYPE("ponType", "1020"),

    /**
     * 设备版本号
     */
    SOFTWARE_VERSION("softwareVersion", "1023"),


    /**
     * Pon设备别名
     */
    ALIAS_NAME_LIST("aliasNameList", "1026"),

    /**
     * 设备PON口名称
     */
    PARENT_PORT_NAME("parentPortName", "1030"),

    /**
     * ONU名称
     */
    DEV_NAME("devName", "1031"),


    /**
     * 带宽速率
     */
    DOWN_IF_SPEED("downIfSpeed", "1038"),

    /**
     * Onu的ONUID
     */
    ONUID("ONUID", "1039"),

    /**
     * 资源的ifIndex
     */
    IF_INDEX("ifIndex", "1042"),

    /**
     * 数据来源
     */
    FORMAT_SOURCE("formatSource", "1060"),


    /**
     * 接口类型
     */
    OPTICAL_MODULE_TYPE("opticalModuleType", "1062"),

    /**
     * 模块子类型
     */
    OPTICS_MODULE_SUBTYPE("opticsModuleSubType", "1063"),

    /**
     * ONU是否离线
     */
    RANGING("ranging", "1064"),


    /**
     * loid
     */
    LOID("loid", "1065"),

    /**
     * password
     */
    PASSWORD("password", "1213"),


    /**
     * sn
     */
    SN("sn", "1214"),

    /**
     * 网元ip
     */
    DEV_IP("devIP", "1216"),


    /**
     * onuName
     */
    IP_NAME("ipOntName", "1220"),

    /**
     * 所属网络id
     */
    DEV_UUID("devUUID", "1221"),


    /**
     * 所属端口的uuid
     */
    PORT_UUID("portUUID", "1222"),

    /**
     * ONT上行FEC状态
     */
    ONT_UP_FEC("hwXponOntFecStatus", "1227"),

    /**
     * ONT上行速率
     */
    UP_IF_SPEED("upIfSpeed", "1228"),


    /**
     * PON口下行FEC状态
     */
    PON_DOWN_FEC("hwGponDeviceOltControlDnFecEnabled", "1229"),

    /**
     * ONT端口模式
     */
    ONT_NNI_TYPE("hwGponDeviceOntActualNniType", "1230"),

    /**
     * ONT上次端口模式
     */
    ONT_LAST_NNI_TYPE("hwGponDeviceOntLastActualNniType", "1231"),

    /**
    * 设备nativeId
    */
    NE_NATIVEID("neNativeId", "1243"),

    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");


    /**
     * Readable attribute name, the first constructor argument, for example "ONUID" for ONUID.
     */
    private String name;

    private String id;


    /**
     * Arguments are name then id; PARENT_PORT_ID("parentPortID", "1018") gives getName()
     * "parentPortID" and getId() "1018".
     */
    private OnuNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }


    /**
     * Returns the id string; for RANGING this is "1064".
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
