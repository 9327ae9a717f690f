/*
 * Keeps alarm query operator tokens as string constants, mixing symbols such as "=" and "!=" with
 * word tokens.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

/**
 * operator of alarm query
 *
 */
public class Operator {
    /**
     * Case differs between tokens: BETWEEN is upper case while in, like, startwith and endwith are
     * lower case, so exact values matter.
     */
    public static final String BETWEEN = "BETWEEN";

    public static final String EQUALS = "=";

    public static final String LARGER_THAN = ">";

    public static final String LESS_THAN = "<";

    public static final String LARGE_EQUAL_THAN = ">=";

    public static final String LESS_EQUAL_THAN = "<=";

    public static final String NOT_EQUAL = "!=";

    public static final String IN = "in";

    public static final String LIKE = "like";

    public static final String STARTS_WITH = "startwith";

    public static final String END_WITH = "endwith";
}
