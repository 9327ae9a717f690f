/*
 * Serves GET /trafficoptimaservice/v1/healthcheck by delegating to the injected
 * TrafficOptimaServiceHealthDelegate.
 */
package com.huawei.cloudsop.trafficoptimaservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.TrafficOptimaServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/trafficoptimaservice/v1/healthcheck")
@Target("TrafficOptimaServiceHealth")
public class TrafficOptimaServiceHealth {
    /**
     * Sole collaborator; the check itself lives in this bean.
     */
    @Autowired
    private TrafficOptimaServiceHealthDelegate delegate;

    /**
     * 健康检查
     *
     * @param httpCtx context
     * @throws ServiceException ServiceException
     */
    @GET
    public void healthCheck(HttpContext httpCtx) throws ServiceException {
        // Returns no body, so the caller sees only normal completion or a ServiceException passed
        // up from the delegate.
        this.delegate.healthCheck(httpCtx);
    }
}
