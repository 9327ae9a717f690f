/*
 * Gathers the string keys, flag values, scene IDs and millisecond durations used by online-user
 * self-learning. Most values are strings, so they match only by exact, case-sensitive text, and
 * several distinct constants share the same text. The durations are computed as products. For
 * example, 10 * 1000 gives 10000 ms. The year constant uses long factors because 365*24*60*60*1000
 * = 31,536,000,000, which is past the int limit of 2,147,483,647.
 */
package com.huawei.misara.metro.applicationcollectorservice.userdeviceselflearning.common;

/**
 * 在线用户自学习业务常量类.
 *
 */
public class SelfLearningConstants {
    /**
     * Holds the text "-1" rather than a number, so it equals only that exact string; an int -1 or
     * " -1" with a space does not match.
     */
    public static final String VALUE_VALID = "-1";
    /**
     * Same text as INV_STATE_UPDATE and RM_CACHE_ENABLE, so an equality check on the value alone
     * cannot tell which of these constants it came from.
     */
    public static final String VALUE_ONE = "1";
    /**
     * Shares the text "2" with SELF_LEARNING_MODE_BJMOBILE, INV_STATE_NOCHANGE and
     * RM_CACHE_DISABLE; meaning depends on which key the value was read under.
     */
    public static final String SQM_TYPE_SIG = "2";

    //通过为0标识成功
    public static final String VALUE_ZERO = "0";

    //在线用户自学习开关
    public static final String ONT_SELFLEARNING_ENABLE = "3";
    // 在线用户自学习的通用参数
    public static final String SELF_LEARNING_PARAM = "selfLearningparam";
    // 自学习机制总开的key
    public static final String POLLING_STATUS = "pollingStatus";
    // 自学习任务周期的key
    public static final String POLLING_DAY = "pollingDayTime";
    // 自学习任务线程池容量大小
    public static final String POLLING_POOL_SZIE = "pollingPoolSize";
    /**
     * A separate key from POLLING_POOL_SZIE above, differing only in prefix, so the two name
     * different entries.
     */
    public static final String SELF_LEARNING_POOL_SZIE = "selfLearningPoolSize";

    /**
     * Starts with a capital letter, unlike camel-case keys such as "pollingStatus", so lookups
     * must use this exact casing.
     */
    public static final String SELF_LEARNING_MODE = "SelfLearningMode";
    /**
     * Mode value meant to be read under the SELF_LEARNING_MODE key.
     */
    public static final String SELF_LEARNING_MODE_BJMOBILE = "2";

    // PPPOE用户类型
    public static final String PPPOE_USER_TYPE = "PPPoE";

    // 自学习OLT的轮询周期
    public static final String OLT_INTERVAL = "OLTInterval";

    // 自学习 非OLT设备的轮询周期
    public static final String NOT_OLT_INTERVAL = "NotOLTInterval";

    // 网关设备的neRole的值
    public static final String GATEWAY_NE_ROLE = "GateWayNeRole";

    // in-band请求所用neRole值
    public static final String ALL_SUPPORT_NE_ROLE = "AllSupportNeRole";

    // 用于存放NOT——OLT设备的参数值键
    public static final String TEN_INTERVAL = "TenInterval";

    // 业务服务描述中源宿端口信息分隔符
    public static final String SERVICE_EDGE_DEVICE_SEPRATE_SYMBOL = ",";

    // 10秒自学习
    public static final int TEN_INTERVAL_VULE = 10 * 1000;

    // 60秒自学习
    public static final int SIXTY_INTERVAL_VULE = 60 * 1000;

    /**
     * Key for a single user's name; the list keys below instead name collections across many
     * users.
     */
    public static final String USER_NAME = "userName";

    /**
     * Single-user counterpart to MAC_LIST below.
     */
    public static final String USER_MAC = "userMac";
    /**
     * 不满两小时或者不活跃在线用户的userId集合
     */
    public static final String USER_ID_LIST = "userIDList";

    /**
     * 不满两小时或者不活跃在线用户的Mac地址集合
     */
    public static final String MAC_LIST = "macList";

    /**
     * 不满两小时或者不活跃在线用户的OLT ip地址集合
     */
    public static final String OLT_IP_LIST = "oltIPList";

    /**
     * 不满两小时或者不活跃在线用户的用户物理端口信息集合
     */
    public static final String ACCESS_PORT = "accessPort";

    /**
     * 不满两小时或者不活跃在线用户的用户类型集合
     */
    public static final String USER_TYPE = "userType";

    /**
     * 一年的毫秒数
     */
    public static final long MILLS_OF_YEAR = 365 * 24 * 60L * 60L * 1000L;

    /**
     * ont_user_selflearning_day_retry的key,单位天
     */
    public static final String ONT_USER_SELFLEARNING_DAY_RETRY = "ont_user_selflearning_day_retry";

    /**
     * ont_user_selflearning_refresh_time的key,单位天
     */
    public static final String ONT_USER_SELFLEARNING_REFRESH_TIME = "ont_user_selflearning_refresh_time";

    /**
     * ont_user_selflearning_olt_task_size的key,线程池最大容量
     */
    public static final String ONT_USER_SELFLEARNING_OLT_TASK_SIZE = "ont_user_selflearning_olt_task_size";

    /**
     * ont_user_selflearning_bras_task_size的key,线程池最大容量
     */
    public static final String ONT_USER_SELFLEARNING_BRAS_TASK_SIZE = "ont_user_selflearning_bras_task_size";

    /**
     * ont_user_selflearning_ontperfdata_package的key
     * 设置将查询性能与在线用户自学习绑定的开关
     */
    public  static  final String ONT_USER_SELFLEARNING_ONTPERFDATA_PACKAGE
            = "ont_user_selflearning_ontperfdata_package";


    /**
     * ont自学习flag的key
     */
    public static final long CONFIG_SELFLEARNING_FLAG = 0L;

    /**
     * Camel-case like SELF_LEARNING_PARAM, unlike the snake_case ont_user_selflearning_* keys
     * above, so it is a distinct entry from ONT_USER_SELFLEARNING_BRAS_TASK_SIZE.
     */
    public static final String SIG_SELFLEARNING_BRAS_PACKAGE = "sigSelfLearningBrasPackage";

    /**
     * 场景标识
     */
    public static final String SCENE = "scene";

    /**
     * OLT用户自学习场景id
     */
    public static final String SCENE_OLT_SELFLEARNING = "999";

    /**
     * 业务创建场景ID
     */
    public static final String SCENE_SWITZER = "4";

    /**
     * 业务使用在线用户自学习后变更用户设备关系标识
     */
    public static final String INV_STATE = "invState";

    /**
     * 更新用户设备关系及创建业务EDGEDEVICE
     */
    public static final String INV_STATE_UPDATE = "1";

    /**
     * 不更新用户设备关系
     */
    public static final String INV_STATE_NOCHANGE = "2";

    /**
     * 8800用户设备关系侵入式开关标识
     */
    public static final String RM_CACHE_SWITCH = "rmCacheSwitch";

    /**
     * 8800用户设备关系侵入式开关开
     */
    public static final String  RM_CACHE_ENABLE = "1";

    /**
     * 8800用户设备关系侵入式开关关
     */
    public static final String  RM_CACHE_DISABLE = "2";
}
