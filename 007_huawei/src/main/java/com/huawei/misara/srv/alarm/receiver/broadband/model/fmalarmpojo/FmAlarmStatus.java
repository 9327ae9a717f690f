/*
 * Lists alarm states, each carrying a fixed int code from 0 to 7 that equals its ordinal position.
 */
package com.huawei.misara.srv.alarm.receiver.broadband.model.fmalarmpojo;

/**
 * enum of alarm status
 *
 */
public enum FmAlarmStatus {

    /**
     * Only UNCLEARED has code 0; every other constant is a cleared variant.
     */
    UNCLEARED(0), CLEARED_NORMALLY(1), CLEARED_TWO(2), CLEARED_THREE(3), CLEARED_FOUR(4), CLEARED_FIVE(5), CLEARED_SIX(
        6), CLEARED_SEVEN(7);

    private final int status;

    FmAlarmStatus(int status) {
        this.status = status;
    }

    /**
     * get status
     *
     * @return status
     */
    public int getStatus() {
        return status;
    }
}
