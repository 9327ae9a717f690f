/*
 * Unchecked exception for alarm service errors; it carries only a message string, so callers need
 * not declare it.
 */
package com.huawei.misara.cbb.alarm.common;

/**
 * 告警服务的异常类，该类的父类是RuntimeException，所以调用处可以不捕获该异常
 */
public class AlarmServiceException extends RuntimeException {
    private static final long serialVersionUID = 6803328942193262736L;

    public AlarmServiceException(String errorMsg) {
        super(errorMsg);
    }
}
