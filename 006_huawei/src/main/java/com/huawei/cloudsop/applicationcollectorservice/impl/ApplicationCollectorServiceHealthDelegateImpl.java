/*
 * Answers the service health-check call by writing an info line to the run log and returning,
 * without checking any other component or changing state.
 */
package com.huawei.cloudsop.applicationcollectorservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.ApplicationCollectorServiceHealthDelegate;
import com.huawei.utraffic.metro.applicationcollectorservice.logsetting.MisaraLogFactory;

import org.springframework.stereotype.Component;

@Component
public class ApplicationCollectorServiceHealthDelegateImpl implements ApplicationCollectorServiceHealthDelegate {

    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(ApplicationCollectorServiceHealthDelegateImpl.class);

    /**
     * Completes normally with no response body, so any caller that reaches this method receives a
     * success reply.
     */
    @Override
    public void healthCheck(HttpContext httpContext) throws ServiceException {
        RUNLOGGER.info("invoke healthCheck. ");
    }
}
