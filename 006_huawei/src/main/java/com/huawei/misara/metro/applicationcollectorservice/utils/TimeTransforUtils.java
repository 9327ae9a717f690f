/*
 * Converts date strings to epoch milliseconds and aligns timestamps to 15-minute boundaries.
 */
package com.huawei.misara.metro.applicationcollectorservice.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public final class TimeTransforUtils {

    private static final String GMT = " GMT";
    private static final String TIME = "+8:00";
    public static final long FIFTEENMIN_FLAG = 15 * 60 * 1000L;

    private TimeTransforUtils() {

    }

    /**
     * Strings without " GMT" are taken as "yyyy-MM-dd HH:mm:ss" in GMT+8:00 by appending "
     * GMT+8:00". Empty, null or unparseable input returns 0.
     */
    public static long coverDateToTimestamp(String date) {
        // 指定时间格式
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss z", Locale.ENGLISH);
        try {
            if (StringUtils.isEmpty(date) || date.contains(GMT)) {
                if (StringUtils.isEmpty(date)) {
                    return 0L;
                } else {
                    Date data = sf.parse(date);
                    return data.getTime();
                }
            } else {
                String time = date + GMT + TIME;
                Date data = sf.parse(time);
                return data.getTime();
            }
        } catch (ParseException e) {
            return 0L;
        }

    }

    /**
     * For example, 1,000,000 ms minus 100,000 (the remainder after dividing by 900,000) minus
     * 900,000 gives 0, which is the start of the previous 15-minute slot.
     */
    public static long get15MinTime(long currentTimeMillis) {
        // 得到15分钟整点时间，同时减去一个最小单位时间
        return currentTimeMillis - (currentTimeMillis % FIFTEENMIN_FLAG) - FIFTEENMIN_FLAG;
    }
}
