/*
 * Lists resource types, each with a string code and a type name, and resolves a code back to its
 * constant. The codes are unique, so the first match findType returns is the only one.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述 : 资源唯一码定义
 *
 */
public enum ResTypeIdEnum {

    /**
     * 资源网元
     */
    NE("1010","NE"),

    /**
     * 内置元素
     */
    CTP("1070","NEInterface"),

    /**
     * 中继接口
     */
    FTP("1170", "NETrunkInterface"),

    /**
     * 无源光网络ONU
     */
    ONU("8017", "ONU"),

    /**
     * InfVlan
     */
    INFVLAN("2170", "InfVlan"),

    /**
     * Vrrp
     */
    VRRP("2171", "Vrrp"),
    /**
     *接入网交换机
     */
    ACCESS_NE("8001", "Access_NE"),
    /**
     *接入网交换机槽位
     */
    ACCESS_CP("8002", "Access_CP"),
    /**
     *接入网交换机VLAN
     */
    VLAN("8006", "VLAN"),
    /**
     * ROUTER
     */
    ROUTER("11013", "4KInterface"),/**
     * ACCESSETH
     */
    ACCESSETH("8003", "Access_Ethernetport"),

    PON("8004", "PONUNI");

    /**
     * Scans values() in declaration order and returns the constant whose code equals the argument,
     * or null when none does: "8004" gives PON and "9999" gives null. A null argument throws
     * NullPointerException, because equals is called on it. The int ResTypeModel.MODEL_LOUTER
     * needs String.valueOf first, which gives "11013" and so ROUTER.
     */
    public static ResTypeIdEnum findType(String resTypeId) {
        for (ResTypeIdEnum resType : ResTypeIdEnum.values()) {
            if (resTypeId.equals(resType.getResTypeId())) {
                return resType;
            }
        }
        return null;
    }

    private ResTypeIdEnum(String resTypeId,String name){
        this.resTypeId = resTypeId;
        this.name = name;
    }

    private String resTypeId;

    private String name;

    public String getResTypeId() {
        return resTypeId;
    }

    public String getName() {
        return name;
    }

}
