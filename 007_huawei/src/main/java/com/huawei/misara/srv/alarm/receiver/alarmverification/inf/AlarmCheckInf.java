/*
 * Declares one no-argument doTask entry point for alarm check implementations.
 */
package com.huawei.misara.srv.alarm.receiver.alarmverification.inf;

/**
 * 告警校验的方法
 *
 */
public interface AlarmCheckInf {
    void doTask();
}
