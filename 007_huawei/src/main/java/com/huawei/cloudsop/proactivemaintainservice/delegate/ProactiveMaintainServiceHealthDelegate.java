package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * 健康检查
 */
public interface ProactiveMaintainServiceHealthDelegate {
    /**
     * 健康检查
     *
     * @param context context
     * @throws ServiceException ServiceException
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
