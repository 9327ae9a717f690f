/*
 * Truncates epoch-millisecond timestamps in the JVM default time zone to the start of an hour, a
 * day, or a five- or fifteen-minute slot, and defines period lengths in seconds, milliseconds and
 * minutes. Each public method builds a fresh Calendar, clears the smaller fields, then sets the
 * field being aligned, so calls share no state.
 */
package com.huawei.misara.cbb.alarm.util;

import java.util.Calendar;

public final class TimeUtil {

    public static final int SECOND_PERIOD_5MIN = 300;

    public static final int SECOND_PERIOD_HOUR = 3600;

    public static final int SECOND_PERIOD_DAY = 86400;

    public static final int SECOND_PERIOD_WEEK = 604800;

    public static final int MILLISECOND_PERIOD_5MIN = 300000;

    public static final int MILLISECOND_PERIOD_HOUR = 3600000;

    public static final int MILLISECOND_PERIOD_DAY = 86400000;

    /**
     * 604800000 still fits in an int, whose maximum is 2147483647.
     */
    public static final int MILLISECOND_PERIOD_WEEK = 604800000;

    public static final int MINUTE_PERIOD_5MIN = 5;

    public static final int MINUTE_PERIOD_HOUR = 60;

    public static final int MINUTE_PERIOD_DAY = 1440;

    public static final int MINUTE_PERIOD_WEEK = 10080;

    private static final int LAST_DAY = -1;

    private static final int ZERO = 0;

    private static final int MINUTE_FIFTEEN = 15;

    private static final int MINUTE_FIVE = 5;

    private TimeUtil() {
    }

    /**
     * Minutes are cleared too, so the result is the start of the hour: 10:37:12.500 gives
     * 10:00:00.000.
     */
    public static long convertTimeOfMin(long curTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        // reset mill second, second and minute to 0
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Gives local midnight of the day containing curTime, so the same instant can map to different
     * days under different default time zones.
     */
    public static long convertTimeOfDay(long curTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(curTime);
        // reset mill second, second, minute, hour to 0
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Compare the day of two times.
     * Could not compare hour and other.
     */
    public static boolean isSameDay(long srcTime, long dstTime) {
        // Two times match only when both truncate to the same local midnight, so 23:59 and 00:01
        // of the next day give false.
        return TimeUtil.convertTimeOfDay(srcTime) == TimeUtil.convertTimeOfDay(dstTime);
    }

    /**
     * get last 5 minutes begin time
     * @param time
     * @return begin time
     */
    public static long getLastFiveMinBeginTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // findStartMin steps back one extra slot, so minute 37 gives 35 - 5 = 30. For minutes 0 to
        // 4 it returns -5, which the lenient default Calendar rolls into the previous hour, so
        // 10:03 gives 09:55.
        int startMin = findStartMin(calendar.get(Calendar.MINUTE));
        calendar.set(Calendar.MINUTE, startMin);
        return calendar.getTimeInMillis();
    }

    /**
     * get 15 minutes begin time
     * @param time
     * @return begin time
     */
    public static long get15MinTime(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        // The current slot is kept here, so minute 37 gives 30.
        int startMin = findStartMinFor15(calendar.get(Calendar.MINUTE));
        calendar.set(Calendar.MINUTE, startMin);
        return calendar.getTimeInMillis();
    }

    /**
     * Same truncation as convertTimeOfDay: the start of the given day.
     */
    public static long getLastDayEndTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, ZERO);
        cal.set(Calendar.SECOND, ZERO);
        cal.set(Calendar.MINUTE, ZERO);
        cal.set(Calendar.HOUR_OF_DAY, ZERO);
        return cal.getTimeInMillis();
    }

    public static long getLastDayStartTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, ZERO);
        cal.set(Calendar.SECOND, ZERO);
        cal.set(Calendar.MINUTE, ZERO);
        cal.set(Calendar.HOUR_OF_DAY, ZERO);
        // The day is subtracted after truncation, giving midnight of the previous calendar day;
        // add carries across month and year boundaries.
        cal.add(Calendar.DATE, LAST_DAY);
        return cal.getTimeInMillis();
    }

    public static long getLastFifteenEndTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, ZERO);
        cal.set(Calendar.SECOND, ZERO);
        int endMin = findFifteenEndMin(cal.get(Calendar.MINUTE));
        // findFifteenEndMin already returns a multiple of 15, so endMin % 15 is 0 and minute 37
        // stays at 30.
        cal.set(Calendar.MINUTE, endMin - endMin % MINUTE_FIFTEEN); // minute set to 15 multiples
        return cal.getTimeInMillis();
    }

    public static long getLastFifteenStartTime(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, ZERO);
        cal.set(Calendar.SECOND, ZERO);
        // Minute 37 gives 15, one slot before getLastFifteenEndTime. Minutes 0 to 14 give -15,
        // which rolls back, so 10:05 becomes 09:45.
        int startMin = findFifttenStartMin(cal.get(Calendar.MINUTE));
        cal.set(Calendar.MINUTE, startMin);
        return cal.getTimeInMillis();
    }


    private static int findFifttenStartMin(int minute) {
        return minute - minute % MINUTE_FIFTEEN - MINUTE_FIFTEEN;
    }

    private static int findFifteenEndMin(int minute) {
        return minute - minute % MINUTE_FIFTEEN;
    }

    private static int findStartMin(int minute) {
        return minute - minute % MINUTE_FIVE - MINUTE_FIVE;
    }

    private static int findStartMinFor15(int minute) {
        return minute - minute % MINUTE_FIFTEEN;
    }
}
