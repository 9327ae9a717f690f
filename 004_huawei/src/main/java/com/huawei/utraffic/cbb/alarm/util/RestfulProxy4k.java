package com.huawei.utraffic.cbb.alarm.util;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulFactory;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;

/**
 * 调用其他微服务的REST接口（经平台网关）
 */
public final class RestfulProxy4k {
    private RestfulProxy4k() {
    }

    /**
     * GET请求
     *
     * @param url 服务路径
     * @param params 请求参数
     * @return 响应
     * @throws ServiceException 调用失败
     */
    public static RestfulResponse get(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().get(url, params);
    }

    /**
     * POST请求
     *
     * @param url 服务路径
     * @param params 请求参数和消息体
     * @return 响应
     * @throws ServiceException 调用失败
     */
    public static RestfulResponse post(String url, RestfulParametes params) throws ServiceException {
        return RestfulFactory.getRestInstance().post(url, params);
    }
}
