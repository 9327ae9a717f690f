/*
 * Applies one fixed timeout and an unlimited body size to REST call options that the caller
 * supplies.
 */
package com.huawei.misara.srv.alarm.receiver.utils;

import com.huawei.bsp.roa.util.restclient.RestfulOptions;

/**
 * REST调用选项: 服务内HTTP查询统一的超时和包长
 */
public final class RestfulOptionsUtil {
    /**
     * 调用超时: 5分钟
     */
    private static final int REST_TIMEOUT = 5 * 60 * 1000;

    private RestfulOptionsUtil() {
    }

    /**
     * 设置超时和不限包长
     *
     * @param options 调用选项
     */
    public static void setRestfulOption(RestfulOptions options) {
        // 5 * 60 * 1000 = 300000, taken as milliseconds per the constant's five-minute comment.
        options.setRestTimeout(REST_TIMEOUT);
        // Integer.MAX_VALUE effectively removes the body-size limit; the options object is
        // modified in place.
        options.setBodySize(Integer.MAX_VALUE);
    }
}
