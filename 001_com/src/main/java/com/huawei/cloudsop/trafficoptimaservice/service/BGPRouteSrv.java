/*
 * Exposes a GET endpoint at /trafficoptimaservice/v1/bgproute/count that hands the direction query
 * parameter and request context to the injected BGPRouteSrvDelegate and returns its CountResponse
 * as JSON.
 */
package com.huawei.cloudsop.trafficoptimaservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.BGPRouteSrvDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.CountResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/trafficoptimaservice/v1/bgproute")
@Target("BGPRouteSrv")
public class BGPRouteSrv {
    /**
     * Spring-injected; the resource has no logic of its own, so its behavior is whatever the wired
     * delegate bean does.
     */
    @Autowired
    private BGPRouteSrvDelegate delegate;

    @GET
    @Path("/count")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public CountResponse count(HttpContext httpCtx, @QueryParam("direction") String direction)
            throws ServiceException {
        // direction is passed unchecked; delegate exceptions propagate.
        return this.delegate.count(httpCtx, direction);
    }
}
