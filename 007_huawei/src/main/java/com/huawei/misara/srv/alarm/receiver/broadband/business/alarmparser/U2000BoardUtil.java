/*
 * Extracts a board name in the form frame/slot from an alarm's nativeMoDn string using two regular
 * expressions, returning null when neither matches.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.business.alarmparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 从U2000告警的nativeMoDn中解析单板名称（框号/槽号）
 */
public final class U2000BoardUtil {
    /**
     * Board information
     */
    // 匹配形式1：displaystring="NE=3000022,1.2.14.1.1.1.0.-1.-1.-1.-1.-1"
    private final static String NATIVE_MODN_EX1 = "[0-9]{1,10}.([0-9]{1,5}).([0-9]{1,5})"
            + ".-1.-1.-1.-1.-1";
    // 匹配形式2：matedn="NE=3000022,FR=1,S=10,CP=-1"，取FR和S的数值，举例：1/10
    private final static String NATIVE_MODN_EX2 = "NE=[0-9]{1,10},FR=([0-9]{1,5}),S=([0-9]{1,5}),CP=-1";
    private static final int GRP_NUM_ONE = 1;
    private static final int GRP_NUM_TWO = 2;

    private U2000BoardUtil() {

    }

    /**
     * For "NE=3000022,FR=1,S=10,CP=-1" the second pattern captures 1 and 10 and the result is
     * "1/10". The second pattern is tested after the first, so if both match, its value overwrites
     * the first. Both patterns are compiled on every call.
     */
    public static String getBoardName(String nativeMoDn) {
        Pattern nativeModn1 = Pattern.compile(U2000BoardUtil.NATIVE_MODN_EX1);
        Pattern nativeModn2 = Pattern.compile(U2000BoardUtil.NATIVE_MODN_EX2);
        Matcher nativeModnmatcher1 = nativeModn1.matcher(nativeMoDn);
        Matcher nativeModnmatcher2 = nativeModn2.matcher(nativeMoDn);
        String board = null;
        if (nativeModnmatcher1.find()) {
            board = nativeModnmatcher1.group(U2000BoardUtil.GRP_NUM_ONE) + "/"
                    + nativeModnmatcher1.group(U2000BoardUtil.GRP_NUM_TWO);
        }
        if (nativeModnmatcher2.find()) {
            board = nativeModnmatcher2.group(U2000BoardUtil.GRP_NUM_ONE) + "/"
                    + nativeModnmatcher2.group(U2000BoardUtil.GRP_NUM_TWO);
        }
        return board;
    }
}
