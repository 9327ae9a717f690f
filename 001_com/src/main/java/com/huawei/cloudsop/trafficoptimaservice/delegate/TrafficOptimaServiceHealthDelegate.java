/*
 * Declares the single health-check operation that the health resource forwards to.
 */
package com.huawei.cloudsop.trafficoptimaservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

/**
 * Returns nothing; failure can only be signalled through ServiceException.
 */
public interface TrafficOptimaServiceHealthDelegate {
    /**
     * healthCheck
     * @param context HttpContext
     * @throws ServiceException ServiceException
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
