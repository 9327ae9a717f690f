/*
 * Holds shared constants: field keys, invalid-value markers, and the optical module type codes
 * that form the unmodifiable 10GPON list, whose add or remove calls throw.
 */
package com.huawei.misara.srv.constants;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Olap constant
 *
 */
public final class OlapConstant {

    public static final String TIME_ID = "__time";

    public static final String RES_INS_ID = "res_ins_id";

    /**
     * Integer form of the invalid performance marker; PERF_STR_INVALID below is the same -1 as a
     * string.
     */
    public static final int PERF_INVALID = -1;

    public static final String PERF_STR_INVALID = "-1";

    //定义无效值
    public static final BigDecimal INVALID_BIG_NUM = new BigDecimal("-1879048191.0");

    /**
     * 光模块类型
     *
     */
    public static class OpticalModuleType {
        /**
         * Codes 3, 4 and 9 are collected into TYPE10GPONLIST, so membership checks against that
         * list use these Long values.
         */
        public static final Long OPTICAL_TYPE_THREE = 3L;

        public static final Long OPTICAL_TYPE_FOUR = 4L;

        public static final Long OPTICAL_TYPE_NINE = 9L;
    }

    /**
     * 类型3、4、9为 10GPON 光模块类型
     */
    public static final List<Long> TYPE10GPONLIST = Collections.unmodifiableList(Arrays.asList(OpticalModuleType.OPTICAL_TYPE_THREE,
            OpticalModuleType.OPTICAL_TYPE_FOUR,
            OpticalModuleType.OPTICAL_TYPE_NINE));

    /**
     * The private constructor stops this constants holder from being instantiated.
     */
    private OlapConstant() {
    }
}
