/*
 * Groups the constants shared by the group-fault code. They cover role names, canvas step sizes
 * and default coordinates, navigation targets, and port type names with resource ids. Period names
 * and int error codes complete the set. The nested classes only namespace these values; nothing
 * here is computed.
 */
package com.huawei.misara.cbb.pathview.groupfault;

public class GroupFaultConstant {
    /**
     * These role names are upper case, while Role below holds lower-case forms, so a comparison
     * must use the set whose case matches its input.
     */
    public static final String NEROLE_OLT = "OLT";
    public static final String NEROLE_LSW = "LSW";
    public static final String NEROLE_UPE = "UPE";

    /**
     * Node state as an int flag: 0 for normal, 1 for exceeded.
     */
    public static final int NODE_NORMAL = 0;
    public static final int NODE_EXCEEDED = 1;

    public static class Role {
        public static final String OLT = "olt";
        public static final String ACCESSLSW = "accesslsw";
        public static final String USER = "user";
        public static final String BRAS = "bras";
        public static final String LSW = "lsw";
        public static final String OLT_OTHER = "otherolt";
        public static final String LSW_OTHER = "otherlsw";
        public static final String DEVICE_OTHER = "otherdevice";
        public static final String ONT = "ont";
    }

    public static class Cavans {
        public static final int X_STEP = 280;
        public static final int Y_STEP = 100;
        public static final int NODE_DEFAULT_X = 0;
        public static final int NODE_DEFAULT_Y = 0;
    }

    public static class SkipDirection {
        public static final String ZONE = "zone";
        public static final String OLT = "olt";
        public static final String PORT = "port";
    }

    public static class Port {
        /**
         * GPON_TYPE and EPON_TYPE differ from the GPONPort and EPONPort text in GroupFaultUtil,
         * while ETH_TYPE and FOUR_INTERFACE_TYPE have the same text in both classes. parsePortType
         * returns the values from this class.
         */
        public static final String GPON_TYPE = "PONUNI";
        public static final String EPON_TYPE = "EPONUNI";
        public static final String ETH_TYPE = "Access_Ethernetport";
        public static final String FOUR_INTERFACE_TYPE = "4KInterface";

        /**
         * Each type has a resource id kept as a string beside it, and only the shared name prefix
         * pairs an id with its type.
         */
        public static final String ETH_TYPE_RES_ID = "8003";
        public static final String GPON_TYPE_RES_ID = "8004";
        public static final String EPON_TYPE_RES_ID = "8019";
        public static final String FOUR_INTERFACE_TYPE_RES_ID = "11013";

        public static final int ETH_PORT_ID = 6;
    }

    public static class Period {
        public static final String MINUTE = "minute";
        public static final String SECOND = "second";
        public static final String WEEK = "week";
        public static final String DAY = "day";
    }

    /**
     * Error codes are plain ints, and the three values differ, so a caller can switch on them.
     */
    public static class ErrorCode {

        /**
         * InRMM检测未通过.
         */
        public static final int ERROR_CODE_NOTINRMM = 4077;

        /**
         * PathView环境检测未通过.
         */
        public static final int ERROR_CODE_ENVIRONMENTT = 4088;

        /**
         * 从InRMM获取请求CSK响应为null.
         */
        public static final int ERROR_CODE_NOT_LINKSKS = 4089;
    }


}
