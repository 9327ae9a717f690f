/*
 * Maps each link attribute constant to the lowercase string key it stands for; each key is set
 * once in the constructor and read through getId.
 */
package com.huawei.misara.cbb.alarm.invmanage.ljmap;

/**
 * 描述: link属性映射
 *
 */
public enum LinkNameIdEnum {

    /**
     * 源唯一码
     */
    SRC_UUID("src_uuid"),

    /**
     * 宿唯一码
     */
    DST_UUID("dst_uuid"),

    /**
     * 宿唯一码类型
     */
    DST_RESTYPE("dst_restype"),


    /**
     * 业务类型：l2vc、l3vc、lsp、ive、netline、physical
     */
    SERVICETYPE("servicetype"),

    /**
     * 源resType
     */
    SRCRESID("srcresid"),

    /**
     * 宿resType
     */
    DSTRESID("dstresid"),

    /**
     * 关联性worior master slave peer consist
     */
    RELATION("relation"),

    /**
     * 所属网络id
     */
    DSRCID("dsrcid");


    private String id;


    private LinkNameIdEnum(String id){
        this.id = id;
    }

    /**
     * Returns the key from the constant's declaration, for example SRC_UUID gives src_uuid and
     * DSRCID gives dsrcid.
     */
    public String getId() {
        return id;
    }
}
