/*
 * Declares a health check that takes the request context and may throw ServiceException.
 */
package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface VideoExpAnalyseServiceHealthDelegate {
    /**
     * healthCheck
     *
     * @param context context
     * @throws ServiceException ServiceException
     */
    void healthCheck(HttpContext context) throws ServiceException;
}
