package com.huawei.misara.srv.alarm.receiver.utils;

import java.sql.Timestamp;
import java.util.Calendar;

public abstract class CommonUtil {

    /**
     * get the current time rounded down to the last full five minutes
     */
    public static long getLast5Min() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        int minute = calendar.get(Calendar.MINUTE);
        int five = 5;
        minute -= minute % five;
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * format string to time
     * @return time by milliSecond
     */
    public static long formatMilliSecond(String date) {
        Timestamp timest = Timestamp.valueOf(date);
        return timest.getTime();
    }

}
