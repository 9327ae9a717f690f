/*
 * Three fault states, each carrying an integer code that toString also returns.
 */
package com.huawei.misara.srv.alarm.receiver.delayfault.common;

public enum FaultStatusEnum {
    RECOVERED(1),

    UNRECOVERED(2),

    UPDATE(3);

    private int status;

    /**
     * constructor
     *
     * @param _status int
     */
    FaultStatusEnum(int _status) {
        status = _status;
    }

    /**
     * get status
     *
     * @return int
     */
    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return String.valueOf(status);
    }
}
