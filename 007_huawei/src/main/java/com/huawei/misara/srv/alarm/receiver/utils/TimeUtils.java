/*
 * Gives epoch milliseconds for the start of the current day and the current hour in the JVM
 * default time zone.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;

/**
 * 时间工具
 */
public final class TimeUtils {
    private TimeUtils() {
    }

    /**
     * 当天零点(本地时区)的毫秒时间
     *
     * @return 毫秒
     */
    public static long getTodayStartTime() {
        // If midnight falls in a daylight-saving gap, atStartOfDay returns the first valid time
        // after it.
        return LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /**
     * 当前整点(本地时区)的毫秒时间
     *
     * @return 毫秒
     */
    public static long getThisHourStartTime() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.HOURS).atZone(ZoneId.systemDefault()).toInstant()
            .toEpochMilli();
    }
}
