/*
 * Shared string and integer constants for the virtual-node code: REST paths, a separator,
 * placeholder names and a role for generated nodes and ports, direction suffixes, parameter key
 * names and model type names. Everything is public static final, so values are fixed when the
 * class is compiled and are read directly without an instance.
 */
package com.huawei.misara.cbb.alarm.virtualnode.constant;

public class VirtualNodeConst {

    public static final String INV_URL = "/rest/svc/mss/v2/buckets/invdc/data/";

    public static final String UUID_GENERATOR_URL = "/rest/proactivemaintainservice/v1/uuid/";

    public static final int ONE_TO_N_ERROR_CODE = 1;

    /**
     * The separator is a single ampersand character.
     */
    public static final String SEPERATOR = "&";

    public static final String VIRTUAL_KEY = "virtualKey";

    public static final String VIRTUAL_IP = "virtualIP";

    /**
     * The placeholder device and port names share the "unknown-" prefix.
     */
    public static final String VIRTUAL_NODE_NAME = "unknown-device";

    public static final String VIRTUAL_PORT_NAME = "unknown-port";

    public static final String VIRTUAL_ROLE = "UNKNOWNNODE";

    public static final String VIRTUAL_PORT_CTP = "CTP";

    public static final String VIRTUAL_SOURCE = "VirtualNodeGenerator";

    public static final String VIRTUAL_DESCRIPTION = "Virtual Port";

    /**
     * This value is VIRTUAL_PORT_NAME wrapped in parentheses.
     */
    public static final String ATTR_OF_ABNORMAL_LINK = "(unknown-port)";

    /**
     * The three direction suffixes each start with a hyphen and can be appended directly to
     * another string.
     */
    public static final String POSITIVE_DIRECTION = "-P";

    public static final String NEGATIVE_DIRECTION = "-N";

    public static final String DOUBLE_DIRECTION = "-D";

    /**
     * Lowercase key names for fields such as ids, end points, name, source, owner, times and
     * speed.
     */
    public static class ParamName {
        public static final String ID = "id";

        public static final String UUID = "uuid";

        public static final String AENDME = "aendme";

        public static final String AEND = "aend";

        public static final String ZENDME = "zendme";

        public static final String ZEND = "zend";

        public static final String SHOWNAME = "showname";

        public static final String ERROR_CODE = "errorcode";

        public static final String SOURCE = "source";

        public static final String OWNER = "owner";

        public static final String CREATETIME = "createtime";

        public static final String ERRORCODE = "errorcode";

        public static final String SPEED = "speed";

        public static final String UPDATETIME = "updatetime";

    }

    /**
     * Model type names; MODEL_CTP holds the same text as VIRTUAL_PORT_CTP.
     */
    public static class ModelParam {

        public static final String MODEL_ABNORMAL_LINK = "AbnormalTopologyLink";

        public static final String MODEL_ME = "ME";

        public static final String MODEL_CTP = "CTP";

        public static final String MODEL_FTP = "FTP";
    }
}
