/*
 * Gathers constants for change handling: REST paths, subscription parameters, aging and validity
 * times, page and batch sizes, query keys, and nested groups of source codes, status strings and
 * subscription types.
 */
package com.huawei.misara.srv.alarm.receiver.change.constant;

/**
 * change constant
 *
 */
public class ChangeConstant {
    // 变更接口

    /**
     * fannbiintegrationservice订阅url
     */
    public static final String POST_SUBSCRIBE_FANNBI = "/rest/fannbiintegrationservice/v1/subscribe";

    /**
     * 自愈订阅变更url
     */
    public static final String POST_SUBSCRIBED_CHANGE = "/rest/proactivemaintainservice/v1/change/subscribed";

    /**
     * 查询告警定位信息url
     */
    public static final String QUERY_CHANGE_BY_TIMES = "/rest/fannbiintegrationservice/v1/change/query-alarm-location";

    // 订阅参数：
    public static final String SUBSCRIBE_TITLE = "ACCESS_INSIGHT_SUBSCRIBE_CHANGE";

    public static final String SUBSCRIBE_METHOD = "POST";

    public static final String LAST_CHANGE_CURSOR = "lastChangeCursor";

    // 归档时间常量：
    public static final int THREE_MONTH = 90;// 3个月

    public static final String CHANGE_AGE_TIME = "changeAgingTime";// 旧表归档时间key

    /**
     * Equals 2 × 3,600,000 = 7,200,000 ms; the trailing 2L makes the final product a long.
     */
    public static final long TWO_HOUE = 1000 * 60 * 60 * 2L; // 新老变更数据有效期2小时,最短时间

    /**
     * 3600 × 24 = 86,400 in int, then × 1000L gives 86,400,000 ms as a long.
     */
    public static final long ONE_DAY = 3600 * 24 * 1000L; // 新老变更数据最长有效期1天

    public static final String CHANGE_VALID_TIME = "changeValidTime";// 时间key

    // 模型常量：
    public static final String REGEX_TIME_STAMP = "^[1-9]\\d*$";

    public static final int INSERT_PACKAGE_SIZE = 500; // 批量插入的数量

    public static final int QUERY_PACKAGE_SIZE = 1000; // scroll查询每页展示条数

    public static final String CHANGE_ID = "change-id";

    public static final String FROM_TIME = "from-time";

    public static final String TO_TIME = "to-time";

    public static final String OPER_GT = "gt";

    public static final String OPER_LT = "lt";

    public static final String ORDER_ASC = "ASC";

    public static final int DATA_PER_NUM = 500;// 每次查询的数据量

    public static final int DATA_WAIT_TIME = 5000;// 建议等待5秒

    public static final int MAX_SIZE = 1000;// 最大展示条数

    /**
     * 7 × 60 × 1000 = 420,000, computed in int, which fits easily.
     */
    public static final int DELAY_MILLISECOND_PERIOD = 7 * 60 * 1000;// 毫秒
    // 数据源：
    public static final class DataSource {
        public static final int CLOUDSOP = 0;// 由CLOUDSOP自身生成的变更

        public static final int CHANGE = 2;// 由Change服务新增并上报给CLOUDSOP的变更

        public static final int FAULT = 9;// Fault产生的告警关联变更
    }

    // 变更状态
    public static final class ChangeStatus {
        /**
         * Capitalized as "Valid" and "Invalid", so comparisons must match case.
         */
        public static final String VALID = "Valid";

        public static final String INVALID = "Invalid";
    }

    // Change类型
    public static final class SubscribeType {
        /**
         * Upper-case type names, unlike the capitalized status strings above.
         */
        public static final String LISTENING = "LISTENING";

        public static final String NOTIFICATION = "NOTIFICATION";

        public static final String INNER = "INNER";
    }
}
