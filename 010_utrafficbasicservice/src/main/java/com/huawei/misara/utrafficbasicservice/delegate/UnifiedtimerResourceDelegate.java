/*
 * Declares a single delegate operation that handles a cron-timer call using the request's
 * HttpContext and reports failures as ServiceException.
 */
package com.huawei.misara.utrafficbasicservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface UnifiedtimerResourceDelegate {
    /**
     * cronTimer
     * @param context HttpContext
     * @throws ServiceException ServiceException
     */
    void cronTimer(HttpContext context) throws ServiceException;
}
