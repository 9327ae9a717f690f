/*
 * Integer codes shared across the alarm receiver: generic zero and one values, and three alarm
 * operation types for add, clear and update.
 */
package com.huawei.misara.srv.alarm.receiver.common;

public final class AlarmInfoMapConstants {
    public static final int ZERO_VAL = 0;

    public static final int ONE_VAL = 1;

    public static final int ADD_ALARM = 1;

    public static final int CLEAR_ALARM = 2;

    public static final int UPDATE_ALARM = 7;

    private AlarmInfoMapConstants() {

    }
}
