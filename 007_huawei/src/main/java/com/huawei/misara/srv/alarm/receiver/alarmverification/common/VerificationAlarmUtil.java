/*
 * Derives string ids from keys with a 64-bit polynomial hash and extracts the res_ins_id and
 * typeid values from comma-separated user-data strings.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification.common;

import com.huawei.bsp.log.Logger;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.io.UnsupportedEncodingException;

public final class VerificationAlarmUtil {

    private static final long NUMBER_SEVENTEEN = 17;

    private static final long NUMBER_THIRTYSEVEN = 37;

    private static final int KEY_VLAUE_SIZE = 2;

    private static final Logger RUN_LOGGER = MisaraLogFactory.getRunLogger(VerificationAlarmUtil.class);

    private VerificationAlarmUtil() {

    }

    /**
     * 计算传入的字符串的hash值,返回long型整数
     * 如果key是同一key，那么hashCode值相同
     *
     * @param key  string
     * @return long hash
     */
    private static long hashCode64(String key) throws UnsupportedEncodingException {
        long lconstant = VerificationAlarmUtil.NUMBER_THIRTYSEVEN;
        long lTotal = VerificationAlarmUtil.NUMBER_SEVENTEEN;
        byte[] charlist = key.getBytes("UTF-8");

        for (byte c : charlist) {
            lTotal = lconstant * lTotal;
            lTotal = lTotal + c;

        }
        return lTotal;
    }

    /**
     * 根据key生成id.
     *
     * @param key string
     * @return result
     */
    public static String generIdByKey(String key) {
        String result = null;
        try {
            result = String.valueOf(hashCode64(key));
        } catch (UnsupportedEncodingException e) {
            result = key;
            RUN_LOGGER.debug("generIdByKey fail.", e);
        }
        return result;
    }

    /**
     * 根据userdata获取res_ins_id.
     *
     * @param userDataStr userDataStr
     * @return result
     */
    public static String getResInsIdByUserData(String userDataStr) {
        // The marker must occur exactly once, with text after it, so that split gives two parts. A
        // string ending in "res_ins_id=" loses its empty trailing part, gives one part and returns
        // null. For "a=1,res_ins_id=42,typeid=7" the value before the first comma, "42", is
        // returned.
        String[] arr = userDataStr.split("res_ins_id=");
        if (arr.length != KEY_VLAUE_SIZE) {
            RUN_LOGGER.error("[getResInsIdByUserData]unformat userdata={}", userDataStr);
            return null;
        } else {
            return arr[1].indexOf(',') < 0 ? arr[1] : arr[1].substring(0, arr[1].indexOf(','));
        }
    }

    /**
     * Works like getResInsIdByUserData with the "typeid=" marker. For "res_ins_id=42,typeid=7" it
     * returns "7", and it returns null when the marker is absent or repeated.
     */
    public static String getResTypeIdByUserData(String userDataStr) {
        String[] arr = userDataStr.split("typeid=");
        if (arr.length != KEY_VLAUE_SIZE) {
            RUN_LOGGER.error("[getResTypeIdByUserData]unformat userdata={}", userDataStr);
            return null;
        } else {
            return arr[1].indexOf(',') < 0 ? arr[1] : arr[1].substring(0, arr[1].indexOf(','));
        }
    }
}
