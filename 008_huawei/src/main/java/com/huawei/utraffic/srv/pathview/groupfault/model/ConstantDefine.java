/*
 * Shared constants for this package: a time unit name, two role names, a comma delimiter and, in
 * the nested ErrorCode class, two integer codes; the private constructor blocks instances.
 */
package com.huawei.utraffic.srv.pathview.groupfault.model;

/**
 * 群障分析常量定义
 *
 */
public final class ConstantDefine {
    private ConstantDefine() {

    }

    public static final String MINUTE = "minute";

    public static final String NEROLE_CR = "CR";

    /**
     * PortInfoModel.parseTypeName compares a node role against this with case-sensitive equals.
     */
    public static final String NEROLE_OLT = "OLT";

    public static final String EVENTID_DELIMITER = ",";

    public static class ErrorCode {
        public static final int ERRORCODE_NOTINRM = 4077;

        // 网元无路径集合
        public static final int ERRORCODE_NOTLINKS = 4089;
    }
}
