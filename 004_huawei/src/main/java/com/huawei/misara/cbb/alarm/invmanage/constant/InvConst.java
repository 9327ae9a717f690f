/*
 * Shared constants for inventory handling. At the top level they are a type code string, a batch
 * size of 500, a "," separator for joined strings, port-up status "1", the ownership marker "user"
 * and the string "-1" for undefined integers. Nested groups hold resource model numbers, topology
 * role strings, id-list map keys with a 2000-entry cap, link source codes with a per-query link
 * cap, and query parameter names. Nothing is computed: every field is a static final primitive or
 * String literal, so the compiler inlines it into callers, and a changed value takes effect only
 * in classes that are recompiled. The model numbers 11013, 8003 and 8004 in ResTypeModel reappear
 * as strings in ResTypeIdEnum.
 */
package com.huawei.misara.cbb.alarm.invmanage.constant;

/**
 *
 * 资源管理侧定义的相关常量
 */
public final class InvConst {
    /**
     * 接入交换机标准型
     */
    public static final String GPON_TYPE = "250";

    /**
     * 处理数据批量的大小
     */
    public static final int DATA_BATCH_SIZE = 500;

    /**
     * 拼接字符串所用的分隔符
     */
    public static final String SEPRATE_SYMBOL = ",";

    /**
     * 拓扑环境中的端口状态值
     */
    public static final String PORT_UP_STATUS = "1";

    /**
     * 资源manager通用型
     */
    public static class ResTypeModel {

        /**
         * LOuter
         */
        public static final int MODEL_LOUTER = 11013;

        /**
         * OLT,BRAS
         */
        public static final int MODEL_ACCESS_NE = 8003;

        /**
         * PONUNI
         */
        public static final int MODEL_PONUNI = 8004;
    }

    /**
     * user ，用于导入资源的所有权
     */
    public static final String USER_IMPORT_STATUS = "user";

    /**
     * 拓扑环境中由Telemetry上报或者用户导入的资源
     */
    public static class RoleValue{
        /**
         * 在拓扑环境中上报的接入网交换机
         */
        public static final String ACCESS_LSW = "AccessLSW";

        /**
         * 在拓扑环境中上报的汇聚交换机
         */
        public static final String AGG_LSW = "AggLSW";

        /**
         * 在拓扑环境中上报的核心交换机
         */
        public static final String POP_LSW = "PopLSW";

        /**
         * 第三方交换机
         */
        public static final String THIRD_NE = "Common_NE";

        /**
         * 其他类型网元：由用户导入的，除OLT、LSW、SLOT、Port、VLAN外的其他类型
         */
        public static final String NE_OTHER = "OTHER";

        /**
         * 由用户导入的网元类型Olt
         */
        public static final String NE_OLT = "OLT";

        /**
         * 由用户导入的网元类型Bras
         */
        public static final String NE_BRAS = "BRAS";

        /**
         * 由用户导入的网元类型
         */
        public static final String NE_LSW = "LSW";
    }

     /**
      * 资源查询接口，查询资源列表时，构造idList的map&list
      */
    public static class IDValue{

        /**
         * idlist最大记录数
         */
         public static final int MAXMUN_IDS_NUM = 2000;

        /**
         * Map中存放微指令ID
         */
        public static final String KEY_UUID = "uuid";

        /**
         * Map中存放企业内部ID
         */
        public static final String KEY_EXTID = "exid";

        /**
         * Map中存放数据库表主键
         */
        public static final String KEY_LONGID = "longid";
    }

    /**
     * Link source codes: 1 marks a link taken from the physical topology and 2 one from the
     * service topology. The query cap of 50 applies to weak and strong links separately, so one
     * query may carry up to 50 of each, 100 in total.
     */
    public static class TopoSource{

        /**
         * 链路关系来源于物理拓扑
         */
        public static final int INV_TOPO_PHYSICAL = 1;

        /**
         * 链路关系来源于业务拓扑
         */
        public static final int INV_TOPO_SERVICE = 2;

        /**
         * 链路查询接口，单次查询中weak和strong各自允许的最大数量
         */
         public static final int MAXNUM_LINK_ONCE = 50;
    }

    /**
     * 运行时若整形值未定义为无效，用该值代表
     */
    public static final String INVALID_VALUE = "-1";

    /**
     * 查询资源，支持性指令入参名
     *
     */
    public static class ParamName{
        /**
         * 网元devID
         */
        public static final String DEV_ID = "devID";

        /**
         * Onu的ONUID
         */
        public static final String ONU_ID = "ONUID";

        /**
         * Port的interface索引
         */
        public static final String IF_INDEX = "ifIndex";

        /**
         * 微指令id
         */
        public static final String UUID = "uuid";

        /**
         * Port的接口地址
         */
        public static final String IPADDRESS = "ipAddress";

        /**
         * Ont端口的父端口ID
         */
        public static final String PARENTPORTID = "parentPortID";

        /**
         * 实体属性通用信息，显示名称,productInfo设备通用型号名称
         */
        public static final String SHOWNAME = "showName";
        /**
         * Shares the Javadoc above with SHOWNAME; "productName" is also the name of
         * NeNameIdEnum.PRODUCT_NAME, whose id is "1017".
         */
        public static final String PRODUCTNAME = "productName";

    }

    /**
     * The private constructor blocks creating InvConst objects; with the class final, only its
     * static members are used.
     */
    private InvConst(){}
}
