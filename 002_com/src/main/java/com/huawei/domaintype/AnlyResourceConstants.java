/*
 * Property-name keys used to request inventory attributes and to read them back from the returned
 * record maps; AnlyResQuery also writes RES_INS_ID into records.
 */
package com.huawei.domaintype;

/**
 * ANLY相关常量
 *
 */
public final class AnlyResourceConstants {

    /**
     * ANLY相关资源的实例主键属性名字
     */
    public static final String RES_INS_ID = "res_ins_id";

    /**
     * ANLY相关资源的网络单元ID属性名字
     */
    public static final String COMMON_UUID = "commonuuid";

    /**
     * ANLY相关资源的网元设备ID属性名字
     */
    public static final String DSRC_RES_ID = "dsrcResID";

    /**
     * ANLY相关资源的域类型属性名字
     */
    public static final String DOMAIN_TYPE = "domainType";

    private AnlyResourceConstants() {
    }

}
