/*
 * Pairs each relation resource constant with a type code string and a type name, both fixed in the
 * constructor and read through the getters.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: 建立关系的资源唯一码
 *
 */
public enum RelationResTypeIdEnum {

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
    FTP("1170","NETrunkInterface");


    private RelationResTypeIdEnum(String resTypeId,String name){
        this.resTypeId = resTypeId;
        this.name = name;
    }

    private String resTypeId;

    private String name;

    /**
     * The code is held as text, not a number, so CTP gives "1070".
     */
    public String getResTypeId() {
        return resTypeId;
    }

    public String getName() {
        return name;
    }


}
