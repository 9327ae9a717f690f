package com.huawei.misara.cbb.alarm.util;

import com.huawei.bsp.remoteservice.exception.ExceptionArgs;
import com.huawei.bsp.remoteservice.exception.ServiceException;

/**
 * 构造带HTTP状态码的ServiceException
 */
public final class ServiceExceptionUtil {
    private ServiceExceptionUtil() {
    }

    /**
     * 构造异常
     *
     * @param message 错误信息
     * @param httpCode 返回的HTTP状态码
     * @return 异常
     */
    public static ServiceException generateSvcException(String message, int httpCode) {
        ServiceException exception = new ServiceException("", message);
        exception.setHttpCode(httpCode);
        return exception;
    }

    /**
     * 构造异常
     *
     * @param reason 错误原因
     * @param detail 错误详情
     * @param httpCode 返回的HTTP状态码
     * @return 异常
     */
    public static ServiceException generateSvcException(String reason, String detail, int httpCode) {
        String message = detail == null || detail.isEmpty() ? reason : reason + " " + detail;
        ExceptionArgs args = new ExceptionArgs(new String[] {reason}, new String[] {reason},
            new String[] {detail}, new String[0]);
        return new ServiceException(message, httpCode, args);
    }
}
