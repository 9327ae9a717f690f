/*
 * Maps each board attribute between a readable name and its id string, one constant per attribute.
 * The constructor takes the name first and the id second, so DEV_ID("devID", "1009") yields
 * getName() "devID" and getId() "1009". RES_INS_ID and STATUS use the same string for both.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: 属性映射
 *
 */
public enum CardNameIdEnum {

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
    DEV_ID("devID", "1009"),

    /**
     * 机柜机框槽名称
     */
    DEV_NAME("devName", "1017"),

    /**
     * 框号
     */
    FRAME_ID("frameid", "1213"),

    /**
     * 槽位号
     */
    SLOT_ID("soltId", "1214"),

    /**
     * 所属网络id
     */
    DEV_UUID("devUUID", "1215"),

    /**
     * 网元ip
     */
    DEV_IP("devIp","1216"),
    /**
     * 所属网元接入端口的端口名称
     */
    NEIP_BOARDNAME("neIpBoradName", "1221"),

    /**
     * 当前板卡上的所有端口的资源类型如PON
     */
    SERVCIE_TYPE("seviceType","1222"),

    /**
     * 板卡的nativieid
     */
    NE_NATIVEID("neNativeId", "1223"),
    //属性commonuuid
    COMMON_UUID("commonuuid", "1902");


    /**
     * Attribute id from the second constructor argument, set once and never reassigned.
     */
    private String id;
    private String name;

    /**
     * Parameter order is name then id, the reverse of the field declarations above.
     */
    private CardNameIdEnum(String name, String id){
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
