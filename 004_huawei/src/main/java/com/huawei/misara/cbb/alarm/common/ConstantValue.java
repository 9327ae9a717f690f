/*
 * Holds shared constants for the alarm module. They cover solution kinds, inventory domain and
 * solution keys for topology lookups, network element roles, video account-matching modes, quality
 * levels, port and link query kinds, service types, cache resource types and invalid-value markers
 * per primitive type. Every member is a public static final primitive or String set from a
 * constant expression, so the compiler inlines each value into callers, and changing one requires
 * recompiling dependents.
 */
package com.huawei.misara.cbb.alarm.common;

public class ConstantValue {
    /** FBB业务 **/
    public static final int SOLUTION_FBB = 1;

    /** MBB业务 **/
    public static final int SOLUTION_MBB = 2;

    /** MBB与VIDEO对应的域类型，便于关联拓扑查询 **/
    public static final String INV_DOMAIN_MBBVIDEO = "nodeb";

    /** MBB与VIDEO对应的解决方案类型，便于关联拓扑查询 **/
    public static final String INV_SOLUTION_MBBVIDEO = "mobilecarrier";

    /** VIDEO与对应的域类型，便于关联拓扑查询 **/
    public static final String VIDEO_INV_DOMAIN_TYPE = "solution4k";

    /** VIDEO与对应的解决方案类型，便于关联拓扑查询 **/
    public static final String VIDEO_INV_SOLUTION_TYPE = "4";

    /**
     * Has the same value "1" as DEFAULT_EMS_ID, so the two compare equal even though they are
     * named for different uses.
     */
    public static final String MISARA_DSRC_ID = "1";

    /** 默认EMS ID值 **/
    public static final String DEFAULT_EMS_ID = "1";

    /**
     * Unlike the other identifier constants, this one is a non-numeric string.
     */
    public static final String INV_4K_DSRC_ID = "4K";

    /**
     * Used as a key name rather than a value, like the uuid field name.
     */
    public static final String INV_UUID = "uuid";

    /** 监控标志，1代表监控中 **/
    public static final String IS_MONITORED_AGGR = "1";

    /**
     * -1 marks a missing video parameter, matching DATA_INVALID_INT, while 0 below is the value
     * used when nothing was supplied.
     */
    public static final int VIDEO_COMMON_PARAM_INVALID_VALUE = -1;

    public static final int VIDEO_COMMON_PARAM_DEFAULT_VALUE = 0;

    /**
     * The empty string is the String counterpart of the default 0 above, not of the invalid -1.
     */
    public static final String VIDEO_COMMON_PARAM_DEFAULT_STRING = "";

    /** 库存表中网元名称的分隔符 **/
    public static final String INVENTORY_TABLE_NE_NAME_SEPERATE_SYMBOL = ",";

    /******************** 网元角色OSS/NE ***************************/
    /** 网元角色——光线路终端设备(OLT) **/
    public static final String NE_ROLE_OLT = "OLT";

    /** 网元角色——交换机(LSW) **/
    public static final String NE_ROLE_LSW = "LSW";

    /** 网元角色——边缘路由 **/
    public static final String NE_ROLE_BRAS = "BRAS";


    /** 网元角色——中心路由 **/
    public static final String NE_ROLE_CR = "CR";

    /** 视频网元角色——边侧设备 **/
    public static final int VIDEO_SERVICE_EDGE_DEVICE_ROLE = 1;

    /** 视频网元角色——非边侧设备 **/
    public static final int VIDEO_SERVICE_NO_EDGE_DEVICE_ROLE = 2;

    /** 仅用户帐号匹配方式,UTRAFFIC提供优化参数,Name(1)：仅用户帐号匹配，匹配关键字段（IPTV帐号） **/
    public static final int VIDEO_ACCOUNT_NAME = 1;

    /** 仅MAC地址匹配方式,UTRAFFIC提供优化参数,MAC（2）：仅终端MAC地址匹配,匹配关键字段（终端MAC地址） **/
    public static final int VIDEO_ACCOUNT_MAC = 2;

    /** 名称与mac地址都进行配置,UTRAFFIC提供优化参数,Name+MAC（3）：兼容配置,匹配关键字段（IPTV帐号+终端MAC地址） **/
    public static final int VIDEO_ACCOUNT_BOTH_NAME_MAC = 3;

    /** 视频拓扑中，attribute中的字段如果找不到信息，则设为此 **/
    public static final String VIDEO_ACCOUNT_INVALID_ATTR = "-";

    /** loid 的值 **/
    public static final String KEY_LOID_VALUE = "0";

    /** SQM类型：信令 **/
    public static final String SQM_TYPE_SIG = "2";
    /**
     * Unknown shares -1 with DATA_INVALID_INT, and the known levels rise numerically from good (1)
     * to bad (3).
     */
    public static final int VIDEO_QUALITY_LEVEL_UNKOWN = -1;
    public static final int VIDEO_QUALITY_LEVEL_GOOD = 1;
    public static final int VIDEO_QUALITY_LEVEL_MIDDLE = 2;
    public static final int VIDEO_QUALITY_LEVEL_BAD = 3;

    /** 物理链路查询 **/
    public static final int INV_TOPO_PHYSICAL = 1;

    /** 服务链路查询 **/
    public static final int INV_TOPO_SERVICE = 2;

    /** CTP端口 **/
    public static final int INV_PORT_CTP = 1;

    /** FTP端口 **/
    public static final int INV_PORT_FTP = 2;

    /** 云平台端口 **/
    public static final int INV_PORT_CLOUD = 3;

    /** 视频业务类型:未知(默认) **/
    public static final int SERVICE_TYPE_DEFAULT = 0;

    /** 视频业务类型:组播 **/
    public static final int SERVICE_TYPE_MULTCAST = 1;

    /** 视频业务类型:单播 **/
    public static final int SERVICE_TYPE_UNICAST = 2;

    /** 视频业务类型:Over The Top **/
    public static final int SERVICE_TYPE_OTT = 3;

    /** 资源类型，调用缓存的参数值 **/
    public static final String RESTYPE_INV = "inv";

    /** 资源类型，调用缓存的参数值 **/
    public static final String RESTYPE_PERF = "perf";

    /** 无效值 **/
    public static final int DATA_INVALID_INT = -1;

    /**
     * Invalid markers repeat -1 in each numeric type so comparisons need no casts; the float one
     * is the int literal -1 widened to -1.0f.
     */
    public static final long DATA_INVALID_LONG = -1;

    public static final float DATA_INVALID_FLOAT = -1;

    public static final double DATA_INVALID_DOUBLE = -1.0;

    /** 无效值 */
    public static final String DATA_CDELAY_INVALID_VALUE = "-";

    /***** Account同步存入redis中额外需要的属性key *******/
    /** Account自学习的key **/
    public static final String SELF_LEARNING = "SelfLearning";

    /** Account自学习中sqmType的key **/
    public static final String SQM_TYPE = "SqmType";

    /** 查询帐号所属人的关系 **/
    public static final String QUERY_RELATION_USER = "1";

}
