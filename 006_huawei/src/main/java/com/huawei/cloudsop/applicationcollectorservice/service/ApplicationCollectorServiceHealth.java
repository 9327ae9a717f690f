/*
 * Exposes a GET health-check endpoint at /applicationcollectorservice/v1/healthcheck and hands
 * each request to an injected delegate. The method returns nothing itself, so any reply comes from
 * what the delegate does with the HTTP context.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.ApplicationCollectorServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 健康检查
 */
@Service
@Path("/applicationcollectorservice/v1/healthcheck")
@Target("ApplicationCollectorServiceHealth")
public class ApplicationCollectorServiceHealth {
    /**
     * Set by Spring injection and null until the bean is wired, so only the Spring-managed
     * instance can serve healthCheck.
     */
    @Autowired
    private ApplicationCollectorServiceHealthDelegate delegate;

    /**
     * 健康检查
     *
     * @param context context
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void healthCheck(HttpContext context) throws ServiceException {
        this.delegate.healthCheck(context);
    }
}
