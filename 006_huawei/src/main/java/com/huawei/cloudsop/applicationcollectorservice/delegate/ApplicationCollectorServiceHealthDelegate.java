package com.huawei.cloudsop.applicationcollectorservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Health check contract that takes the request context; it is void, so it reports problems by
 * throwing ServiceException rather than through a return value.
 */
public interface ApplicationCollectorServiceHealthDelegate {
    /**
     * 健康检查
     *
     * @param httpContext context
     * @throws ServiceException ServiceException
     */
    void healthCheck(HttpContext httpContext) throws ServiceException;
}
