/*
 * Static validators for input strings: IP addresses, PON port numbers in frame/slot/port form,
 * resource instance ids, and any regex a caller supplies. Each one returns false for null instead
 * of throwing, and every pattern must match the whole string.
 */
package com.huawei.misara.cbb.alarm.util;

import java.util.regex.Pattern;

/**
 * 入参字符串校验
 */
public final class StringCheckUtil {
    private static final Pattern IPV4 = Pattern.compile(
        "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    /**
     * Accepts any 2 to 45 hex digits, colons and dots, which covers compressed forms like
     * 2001:db8::10 and mixed forms like ::ffff:10.0.0.1.
     */
    private static final Pattern IPV6 = Pattern.compile("^[0-9a-fA-F:.]{2,45}$");

    /**
     * PON口编号：框/槽/端口，如 0/1/3
     */
    private static final Pattern PON_NUMBER = Pattern.compile("^\\d{1,3}/\\d{1,3}/\\d{1,3}$");

    /**
     * 资源实例ID：数字、字母、下划线、中划线
     */
    private static final Pattern RES_INS_ID = Pattern.compile("^[0-9a-zA-Z_-]{1,64}$");

    private StringCheckUtil() {
    }

    /**
     * 校验IP地址（IPv4或IPv6）
     *
     * @param ip IP地址
     * @return 合法时为true
     */
    public static boolean checkIP(String ip) {
        if (ip == null || ip.isEmpty()) {
            return false;
        }
        // The colon check keeps strings that fit the IPv6 character class but contain no colon,
        // such as "12" or "1.2.3", from passing as IPv6.
        return IPV4.matcher(ip).matches() || (ip.contains(":") && IPV6.matcher(ip).matches());
    }

    /**
     * 校验PON口编号
     *
     * @param ponNumber PON口编号
     * @return 合法时为true
     */
    public static boolean checkPonNumber(String ponNumber) {
        return ponNumber != null && PON_NUMBER.matcher(ponNumber).matches();
    }

    /**
     * 校验资源实例ID
     *
     * @param resInsId 资源实例ID
     * @return 合法时为true
     */
    public static boolean checkResInsID(String resInsId) {
        return resInsId != null && RES_INS_ID.matcher(resInsId).matches();
    }

    /**
     * 按正则校验字符串
     *
     * @param str 字符串
     * @param regex 正则
     * @return 整串匹配时为true
     */
    public static boolean checkString(String str, String regex) {
        // Pattern.matches compiles the regex on every call and throws PatternSyntaxException if
        // the regex is invalid.
        return str != null && regex != null && Pattern.matches(regex, str);
    }
}
