/*
 * Holds only constants for resource-management user data: key names for record fields, import
 * progress markers, integer codes for where a record came from, three table names and a retry
 * count. There are no methods or state, so callers read the static fields directly.
 */
package com.huawei.utraffic.metro.applicationcollectorservice.rmdata;

public class RMDataConstant {

    /**
     * Key name for a record's broadband account field.
     */
    public static final String ACCOUNT = "bandAccount";

    /**
     * 地市名
     */
    public static final String CITY = "city";

    /**
     * 县市名
     */
    public static final String COUNTY = "county";

    /**
     * 小区名
     */
    public static final String ZONE = "zone";

    /**
     * OLT名称
     */
    public static final String OLT = "olt";

    /**
     * 端口名称
     */
    public static final String PON_PORT = "pon_port";

    /**
     * OLTNE的IP地址
     */
    public static final String OLTNEIP = "oltNeIP";

    /**
     * 端口号
     */
    public static final String PONPORTNO = "ponPortNo";
    /**
     * 逻辑ONT标识
     */
    public static final String LOID = "loID";

    /**
     * 端口类型
     */
    public static final String PORTTYPE = "portType";

    /**
     * ONT标识
     */
    public static final String ONTID = "ontID";

    /**
     * 数据导入时间
     */
    public static final String IMPORTTIME = "importTime";

    /**
     * 宽带速率
     */
    public static final String BANDWIDTH = "bandwidth";

    /**
     * 用户状态
     */
    public static final String STATUS = "status";

    /**
     * 状态更新时间
     */
    public static final String STATUSUPDATETIME = "statusUpdateTime";

    /**
     * 导入状态
     */
    public static final String IMPORTSTATUS = "importStatus";
    /**
     * Plain text markers for the start and end of an import, separate from the integer source
     * codes below.
     */
    public static final String IMPORTSTART = "start";
    public static final String IMPORTEND = "end";

    /**
     * RMS来的完整数据
     */
    public static final int FROM_RMS = 1;
    /**
     * 自学习来的数据
     */
    public static final int FROM_SELFLEARNING = 2;
    /**
     * 网元下发来的状态更新数据
     */
    public static final int FROM_DEV = 3;

    /**
     * Names of the main, cycle and backup tables; the latter two use the main name as a prefix.
     */
    public static final String TABLE_RMDATA = "tbl_rmdata_info";
    public static final String TABLE_RMDATA_CYCLE = "tbl_rmdata_info_cycle";
    public static final String TABLE_RMDATA_BACKUP = "tbl_rmdata_info_bak";

    /**
     * Fixed retry count of 3; changing it affects every reader of this constant.
     */
    public static final int RETRY_TIMES = 3;
}
