/*
 * Holds the shared keys, action names, limits and resource-type tables for moving inventory
 * between the collect side and the RSS side. The collect types NE, Interface and Ont key
 * RES_ROLE_MAP, HFS_PATH_MAP and RES_TYPE_LIST. The RSS types FIXEDNETWORKELEMENT, FIXEDNETWORKLTP
 * and ONU key RSS_ROLE_MAP and RSS_COLLECT_MAP. The tables are filled once, when the class is
 * first initialized. The getters hand out those same mutable instances, so any change one caller
 * makes is seen by every other caller.
 */
package com.huawei.misara.srv.collect2rss.syncconstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 采集相关常量
 *
 */
public final class CollectConstant {
    /**
     * 重试3次
     */
    public static final int RETRY_TIMES = 3;

    /**
     * 每批最多处理1w条数据
     */
    public static final int BATCH_PROCESS_DATA_NUM = 10000;

    /**
     * 同步文件根目录
     */
    public static final String COLLECT_DIR = "analyzer/inv/COLLECT";

    /**
     * 采集NE
     */
    public static final String COLLECT_RES_TYPE_NE = "NE";

    /**
     * 采集Interface
     */
    public static final String COLLECT_RES_TYPE_INTERFACE = "Interface";

    /**
     * RSS ONU
     */
    public static final String RSS_RES_TYPE_ONU = "ONU";

    /**
     * 采集ONU
     */
    public static final String COLLECT_RES_TYPE_ONU = "Ont";

    /**
     * RSS FIXEDNETWORKLTP
     */
    public static final String RSS_RES_TYPE_FIXEDNETWORKLTP = "FIXEDNETWORKLTP";

    /**
     * RSS FIXEDNETWORKELEMENT
     */
    public static final String RSS_RES_TYPE_FIXEDNETWORKELEMENT = "FIXEDNETWORKELEMENT";

    /**
     * 过滤NE的角色-OLT
     **/
    public static final String NE_ROLE_OLT = "OLT";

    /**
     * 采集NE角色
     **/
    public static final String COLLECT_NE_ROLE = "osRoleName";

    /**
     * 设备大类型
     */
    public static final String DEV_TYPE_NAME = "devBigTypeName";

    /**
     * 软件版本
     */
    public static final String PRODUCT_VESION = "productVersion";

    /**
     * 软件版本
     */
    public static final String REAL_PRODUCT_VESION = "realProductVersion";

    /**
     * 资源ID
     **/
    public static final String COLLECT_ME_ID = "meId";

    /**
     * 采集接口名称字段
     **/
    public static final String COLLECT_IF_NAME = "ifName";

    /**
     * 采集resId字段
     **/
    public static final String COLLECT_RES_ID = "resId";

    /**
     * 采集别名字段
     **/
    public static final String COLLECT_SHOW_NAME = "showName";

    /**
     * 采集端口速率字段
     **/
    public static final String COLLECT_IF_SPEED = "ifSpeed";

    /**
     * 采集端口高速率字段
     **/
    public static final String COLLECT_IF_HIGH_SPEED = "ifHighSpeed";

    /**
     * 端口类型字段
     **/
    public static final String PORT_TYPE = "tpType";

    /**
     * ltp角色字段
     **/
    public static final String LTP_ROLE = "role";

    /**
     * 采集端口上行流量字段
     **/
    public static final String COLLECT_IF_UP_RATE = "ifUpRate";

    /**
     * 采集端口下行流量字段
     **/
    public static final String COLLECT_IF_DOWN_RATE = "ifDownRate";

    /**
     * 采集接口ifindex字段
     **/
    public static final String IF_INDEX = "ifIndex";

    /**
     * 采集ONT端口上行流量字段
     */
    public static final String COLLECT_ONU_UP_RATE = "hwXponOntInfoNniPhysicalUpRate";

    /**
     * 采集ONT端口下行流量字段
     */
    public static final String COLLECT_ONU_DOWN_RATE = "hwXponOntInfoNniPhysicalDownRate";

    /**
     * 测距字段
     */
    public static final String RANGING = "ranging";

    /**
     * 离线测距
     */
    public static final String OFFLINE_RANGING = "offlineRanging";

    /**
     * 网元别名
     **/
    public static final String NE_SHOW_NAME = "NE.showName";

    /**
     * rss同步状态
     **/
    public static final String RSS_SYNC_STATUS = "RssSyncStatus";

    /**
     * rss设备入库状态
     **/
    public static final String RSS_PERSIST_STATUS = "RssPersistStatus";

    /**
     * 采集resType字段
     **/
    public static final String COLLECT_RES_TYPE = "resType";

    /**
     * 是否全量同步字段
     **/
    public static final String COLLECT_FULL_SYNC = "fullSync";

    /**
     * hfs路径字段
     **/
    public static final String COLLECT_HFS_PATH = "hfsPath";

    /**
     * 数字1
     **/
    public static final String VALUE_ONE = "1";

    /**
     * 数字0
     **/
    public static final String VALUE_ZERO = "0";

    /**
     * RSS同步动作-增加
     **/
    public static final String RSS_ACTION_ADD = "ADD";

    /**
     * RSS同步动作-删除
     **/
    public static final String RSS_ACTION_DEL = "DEL";

    /**
     * RSS同步动作-更新
     **/
    public static final String RSS_ACTION_UPDATE = "UPDATE";

    /**
     * 同步动作-增加
     **/
    public static final String ACTION_ADD = "add";

    /**
     * 同步动作-删除
     **/
    public static final String ACTION_DEL = "delete";

    /**
     * 同步动作-修改
     **/
    public static final String ACTION_MDF = "modify";

    /**
     * 同步动作-更新
     */
    public static final String ACTION_UPDATE = "update";

    /**
     * ONU代办角色
     **/
    public static final String ONU_SCAN = "Onu_Scan";

    /**
     * 接口代办角色
     **/
    public static final String INTERFACE_SCAN = "Interface_Scan";

    /**
     * 网元代办角色
     **/
    public static final String NE_SCAN = "Ne_Scan";

    /**
     * 来源-采集
     **/
    public static final String SOURCE_COLLECT = "COLLECT";

    /**
     * 来源-rss
     **/
    public static final String SOURCE_RSS = "RSS";

    /**
     * 最后修改时间
     */
    public static final String CHANGE_TIME = "changeTime";

    /**
     * 单位：百万
     */
    public static final Long ONE_MILLION = 10 * 100 * 1000L;

    /**
     * The long twin below holds the same 1000 so that products are computed in long. In int,
     * 3000000 * 1000 would overflow past 2147483647.
     */
    public static final int ONE_THROUND = 1000;

    public static final long ONE_THROUND_LONG = 1000L;

    /**
     * 数据有效
     */
    public static final String DATA_VALID = "-1";

    /**
     * Holds "0", unlike DATA_VALID's "-1"; both are strings, so comparisons against them are by
     * string value, not by number.
     */
    public static final String RANGE_DATA_VALID = "0";

    /**
     * Written as a literal equal to ONU_SCAN + "_" + NE_SHOW_NAME, so changing either of those
     * leaves this value as it is.
     */
    public static final String NE_SHOW_NAME_TO_ONU = "Onu_Scan_NE.showName";

    /**
     * GPON前缀
     */
    public static final String GPON_PREFIX = "GPON";

    public static final int MAX_INDEX_LENGTH = 30;

    public static final String ALIAS = "alias";

    /**
     * This class only declares the 254 bound for the alias value and checks nothing itself.
     */
    public static final int ALIAS_MAX_LENGTH = 254;

    /**
     * Holds the same three collect types that key RES_ROLE_MAP and HFS_PATH_MAP. Wrapping
     * Arrays.asList in an ArrayList makes the list resizable, so an add or remove through
     * getResTypeList changes it for everyone.
     */
    private static final List<String> RES_TYPE_LIST = new ArrayList<>(Arrays.asList(
        COLLECT_RES_TYPE_NE, COLLECT_RES_TYPE_INTERFACE, COLLECT_RES_TYPE_ONU));

    /**
     * Port type names are kept as literals; "GPON" matches GPON_PREFIX by value only.
     * List.contains compares case-sensitively, so "Ethernet" would not match "ethernet".
     */
    private static final List<String> PORT_TYPE_LIST = new ArrayList<>(Arrays.asList(
        "ethernet", "GPON"));

    /**
     * Created at declaration, and it must stay above the static block. Field initializers and
     * static blocks run in text order, so the puts below would otherwise hit null.
     */
    private static final Map<String, String> RES_ROLE_MAP = new HashMap<>();

    /**
     * Together with RES_ROLE_MAP and RSS_COLLECT_MAP, this map keeps one rule: for every RSS type
     * r, RSS_ROLE_MAP.get(r) equals RES_ROLE_MAP.get(RSS_COLLECT_MAP.get(r)).
     */
    private static final Map<String, String> RSS_ROLE_MAP;

    /**
     * Translates an RSS type to its collect type, e.g. "ONU" to "Ont" and "FIXEDNETWORKLTP" to
     * "Interface". The ONU pair is spelled differently, so the two type names cannot be swapped
     * for each other.
     */
    private static final Map<String, String> RSS_COLLECT_MAP;

    /**
     * Gives a fixed archive path per collect type, of the form
     * analyzer/inv/SCAN/<type>/inv_<type>.zip. An unknown type gives null from get.
     */
    private static final Map<String, String> HFS_PATH_MAP;

    static {
        // Example: collect type "Interface" maps to role "Interface_Scan", the same role
        // RSS_ROLE_MAP gives "FIXEDNETWORKLTP".
        RES_ROLE_MAP.put(COLLECT_RES_TYPE_NE, NE_SCAN);
        RES_ROLE_MAP.put(COLLECT_RES_TYPE_INTERFACE, INTERFACE_SCAN);
        RES_ROLE_MAP.put(COLLECT_RES_TYPE_ONU, ONU_SCAN);
        RSS_ROLE_MAP = new HashMap<>();
        RSS_ROLE_MAP.put(RSS_RES_TYPE_FIXEDNETWORKELEMENT, NE_SCAN);
        RSS_ROLE_MAP.put(RSS_RES_TYPE_FIXEDNETWORKLTP, INTERFACE_SCAN);
        RSS_ROLE_MAP.put(RSS_RES_TYPE_ONU, ONU_SCAN);
        RSS_COLLECT_MAP = new HashMap<>();
        RSS_COLLECT_MAP.put(RSS_RES_TYPE_FIXEDNETWORKELEMENT, COLLECT_RES_TYPE_NE);
        RSS_COLLECT_MAP.put(RSS_RES_TYPE_FIXEDNETWORKLTP, COLLECT_RES_TYPE_INTERFACE);
        RSS_COLLECT_MAP.put(RSS_RES_TYPE_ONU, COLLECT_RES_TYPE_ONU);
        HFS_PATH_MAP = new HashMap<>();
        // A new collect type needs entries here, in RES_ROLE_MAP, in RES_TYPE_LIST and in
        // CsvHeaderConst's header table; otherwise lookups for it return null.
        HFS_PATH_MAP.put(COLLECT_RES_TYPE_NE, "analyzer/inv/SCAN/NE/inv_NE.zip");
        HFS_PATH_MAP.put(COLLECT_RES_TYPE_INTERFACE, "analyzer/inv/SCAN/Interface/inv_Interface.zip");
        HFS_PATH_MAP.put(COLLECT_RES_TYPE_ONU, "analyzer/inv/SCAN/Ont/inv_Ont.zip");
    }

    /**
     * Private, so the class is never instantiated and is used only through its static members.
     */
    private CollectConstant() { }

    /**
     * Returns the live HashMap, not a copy; the other map getters below behave the same way.
     */
    public static Map<String, String> getResRoleMap() {
        return RES_ROLE_MAP;
    }

    public static Map<String, String> getRssRoleMap() {
        return RSS_ROLE_MAP;
    }

    public static Map<String, String> getRssCollectMap() {
        return RSS_COLLECT_MAP;
    }


    public static Map<String, String> getHfsPathMap() {
        return HFS_PATH_MAP;
    }

    /**
     * Returns the shared ArrayList itself, so a caller's changes persist for the rest of the
     * process.
     */
    public static List<String> getResTypeList() {
        return RES_TYPE_LIST;
    }

    public static List<String> getPortTypeList() {
        return PORT_TYPE_LIST;
    }
}
