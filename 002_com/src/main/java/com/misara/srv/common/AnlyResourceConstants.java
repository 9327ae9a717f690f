/*
 * Shared attribute names and value codes for analysis resources. They cover common property keys,
 * a status enumeration, the deleted marker for res_ins_id, relation kinds and monitoring flags.
 * The value sets sit in nested classes, so each set is referenced by its own name.
 */
package com.misara.srv.common;

/**
 * <p>分析资源通用常量类</p>
 */

public final class AnlyResourceConstants {

    /**
     * 数据共享关联属性定义：公共UUID
     */
    public static final String COMMON_UUID = "commonuuid";

    /**
     * Key for the main-source resource ID. It has the same text as Constants.MAIN_SRC_KEY, the key
     * read from depends.json entries.
     */
    public static final String DSRC_RES_ID = "dsrcResID";
    /**
     * 资源公共属性定义：资源ID
     */
    public static final String UUID = "uuid";

    /**
     * 资源公共属性定义：资源标识
     */
    public static final String RES_INS_ID = "res_ins_id";

    /**
     * 资源公共属性定义：开始时间
     */
    public static final String BEGIN_TIME = "begin_time";

    /**
     * 资源公共属性定义：结束时间
     */
    public static final String END_TIME = "end_time";

    /**
     * 资源公共属性定义：更新时间
     */
    public static final String UPDATE_TIME = "update_time";

    /**
     * 资源公共属性定义：状态
     */
    public static final String STATUS = "status";

    /**
     * 资源公共属性定义：域类型
     */
    public static final String DOMAIN_TYPE = "domainType";

    /**
     * 资源公共属性定义：是否是被监控的资源 1是 0否
     */
    public static final String ISMONITORED = "ismonitored";

    /**
     * 资源公共属性定义：设备UUID
     */
    public static final String DEV_UUID = "devUUID";


    /**
     * 通用设备属性：设备标签（用于页面展示）
     */
    public static final String SHOW_NAME = "showName";

    /**
     * 资源公共属性定义：区域1
     */
    public static final String AREA_1 = "area1";


    /**
     * 资源公共属性定义：区域2
     */
    public static final String AREA_2 = "area2";


    /**
     * 资源公共属性定义：区域3
     */
    public static final String AREA_3 = "area3";


    /**
     * 资源公共属性定义：状态
     */
    public static final class StatusValues {

        /**
         * Status code for a resource in its current state; DELETED and UPDATED follow as 1 and 2.
         */
        public static final int CURRENT = 0;

        public static final int DELETED = 1;

        public static final int UPDATED = 2;
    }

    /**
     * Private so the class is never instantiated; it holds only constants.
     */
    private AnlyResourceConstants() {
        // NOTE: do not add anything here; constants only!
    }

    /**
     * 资源标识属性取值
     */
    public static final class ResInsIdValues {

        /**
         * 资源已被删除
         */
        public static final String DELETED = "0";
    }


    /**
     * 关系类型取值
     */
    public static final class RelationRelationValues {

        /**
         * 聚合关系
         */
        public static final String AGGREGATION = "aggregation";

        /**
         * 组合关系
         */
        public static final String COMPOSITION = "composition";

        /**
         * 关联关系
         */
        public static final String ASSOCIATION = "association";
    }

    /**
     * 是否监控
     */
    public static final class IsmonitoredValues {

        /**
         * Values for the ismonitored attribute. They are ints, unlike the string-valued
         * ResInsIdValues.
         */
        public static final int MONITORED = 1;

        public static final int NOT_MONITOR = 0;
    }
}
