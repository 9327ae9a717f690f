/*
 * Defines the field names, separators, directories and fixed codes used for records on the RSS
 * side. FdnType adds the short markers FR, S, PP and ONU for frame, slot, port and ONU segments.
 * Several names repeat ones in CollectConstant with different values. PORT_TYPE is "portType" here
 * but "tpType" there, and LTP_ROLE is "ltpRole" here versus "role" there, so which class is
 * imported decides which key gets read. RES_ID, by contrast, holds "resId" in both classes. All
 * members are compile-time constants, so callers inline the values, and changing one needs every
 * class that uses it recompiled.
 */
package com.huawei.misara.srv.collect2rss.syncconstants;

/**
 * 常量类
 *
 */
public final class RssConstant {
    /**
     * 网元资源id
     **/
    public static final String RES_ID = "resId";
    /**
     * 所有者id
     **/
    public static final String OWNER_ID = "ownerId";
    /**
     * 厂商id固定值
     **/
    public static final int VENDOR_ID_VALUE = 100;
    /**
     * 资源id
     **/
    public static final String NATIVE_ID = "nativeId";
    /**
     * 父容器
     **/
    public static final String CONTAINER = "container";
    /**
     * 设备mac
     **/
    public static final String MAC = "mac";
    /**
     * 网元角色
     **/
    public static final String ROLE = "roles";
    /**
     * 对象类型id
     **/
    public static final String TYPE_ID = "typeId";
    /**
     * 接口id
     **/
    public static final String INTERFACEID = "interfaceId";
    /**
     * 父对象机箱号
     **/
    public static final String FRAME_ID = "frameId";
    /**
     * 父对象槽位号
     **/
    public static final String SLOT_ID = "slotId";
    /**
     * 端口号
     **/
    public static final String PORT_ID = "portId";
    /**
     * ltp类型名称
     **/
    public static final String LTP_TYPENAME = "ltpTypeName";
    /**
     * 父网元资源id
     **/
    public static final String NE_NATIVE_ID = "neNativeId";
    /**
     * 操作状态
     **/
    public static final String OPERATE_STATE = "operateState";
    /**
     * 端口类型
     **/
    public static final String PORT_TYPE = "portType";

    /**
     * 端口角色
     **/
    public static final String LTP_ROLE = "ltpRole";

    /**
     * 光模块类型
     */
    public static final String OPT_MODULE = "Optical.opticalModule";

    /**
     * 光模块子类型
     */
    public static final String OPT_MODULE_SUBTYPE = "PonUNI.opticsModuleSubType";

    /**
     * 端口索引
     */
    public static final String PORT_INDEX = "portIndex";

    /**
     * 父网元nativeId
     */
    public static final String REF_PARENT_NE = "refParentNE";

    /**
     * 名称
     */
    public static final String NAME = "name";

    /**
     * 父ltp nativeId
     */
    public static final String PARENT_LTP_NATIVE_ID = "refParentLTPNativeId";

    /**
     * ONU字段
     */
    public static final String SN = "sn";

    /**
     * ONU字段
     */
    public static final String PARENT_LTP = "refParentLTP";

    /**
     * ONU字段
     */
    public static final String ONU_ID = "onuId";

    /**
     * ONU字段
     */
    public static final String PON_TYPE = "ponType";

    /**
     * ONU字段
     */
    public static final String VENDOR_ID = "vendorId";

    /**
     * ONU字段
     */
    public static final String ONU_CLASS = "onuClass";

    /**
     * ONU字段
     */
    public static final String ONT_TYPE = "terminalType";

    /**
     * ONU字段
     */
    public static final String AUTH_MODE = "authMode";

    /**
     * ONU字段
     */
    public static final String BANDWITH = "bandwidth";

    /**
     * ONU字段
     */
    public static final String WORK_MODE = "workMode";

    /**
     * ONU字段
     */
    public static final String BANDWITH_TYPE = "bandwidthType";

    /**
     * ONU字段
     */
    public static final String ONT_RANGE = "ontRange";

    /**
     * ONU字段
     */
    public static final String ONT_OPT_MODULE = "opticalModule1Type";

    /**
     * ONU字段
     */
    public static final String ONT_OPT_MODULE_SUB_TYPE = "opticalModule1SubType";

    /**
     * The key "nativeId2" is a separate string from NATIVE_ID's "nativeId", so the two never
     * collide as map keys.
     */
    public static final String NATIVEID2 = "nativeId2";

    /**
     * A named empty string, usable in compile-time constant expressions and switch labels like any
     * other String constant here.
     */
    public static final String EMPTY = "";

    /**
     * UNDER_SCORE and MINUS are single-character separators. CollectConstant.NE_SHOW_NAME_TO_ONU
     * already holds the underscore form inside its literal, so changing UNDER_SCORE does not
     * change that value.
     */
    public static final String UNDER_SCORE = "_";

    public static final String MINUS = "-";

    /**
     * HFSROOTDIR is the only absolute path in this class. INVDIR and RSSEXPORTDIR below are
     * relative, with no leading slash.
     */
    public static final String HFSROOTDIR = "/opt/backup/hfs";

    /**
     * Sits under analyzer/inv beside CollectConstant.COLLECT_DIR's COLLECT and the SCAN archives
     * in CollectConstant's HFS_PATH_MAP.
     */
    public static final String INVDIR = "analyzer/inv/PKSYNC";

    /**
     * Sits beside PKSYNC under the same analyzer/inv prefix; it is a separate directory from
     * INVDIR.
     */
    public static final String RSSEXPORTDIR = "analyzer/inv/FAN";

    /**
     * GPON端口类型
     */
    public static final String GPON_PORT_TYPE = "1902";

    /**
     * ETH端口类型
     */
    public static final String ETH_PORT_TYPE = "1025";

    /**
     * FDN类型标识
     */
    public static final class FdnType {
        /**
         * 框标识
         */
        public static final String FRAME = "FR";

        /**
         * 槽位标识
         */
        public static final String SLOT = "S";

        /**
         * 端口标识
         */
        public static final String PORT = "PP";

        /**
         * ONU标识
         */
        public static final String ONU = "ONU";
    }

    /**
     * Blocks instantiation of RssConstant, whose members are all static.
     */
    private RssConstant() { }
}
