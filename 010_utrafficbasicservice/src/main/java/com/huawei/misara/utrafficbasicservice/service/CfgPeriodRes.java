/*
 * Exposes unitimer sync and period settings over HTTP. Each handler passes the request context and
 * the raw query strings straight to the injected CfgPeriodResDelegate and returns its result
 * unchanged. The class keeps no state beyond that delegate, and any ServiceException the delegate
 * throws reaches the caller as is.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.CfgPeriodResDelegate;
import com.huawei.misara.utrafficbasicservice.model.Result;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/svc-sysconfig/v1/unitimer")
@Target("CfgPeriodRes")
public class CfgPeriodRes {
    /**
     * Filled by Spring field injection, and every handler dereferences it, so the class only works
     * as a container-managed bean; an instance built with new would have no delegate.
     */
    @Autowired
    private CfgPeriodResDelegate delegate;

    @POST
    @Path("/invsync")
    @Produces({ "application/json" })
    public Result doSync(HttpContext httpCtx, @QueryParam("type") String type) throws ServiceException {
        return this.delegate.doSync(httpCtx, type);
    }

    @GET
    @Path("/period")
    @Produces({ "application/json" })
    public String doGetPeriod(HttpContext httpCtx, @QueryParam("type") String typeName) throws ServiceException {
        return this.delegate.doGetPeriod(httpCtx, typeName);
    }

    /**
     * Shares the /period path with doGetPeriod, and the PUT verb selects this method. The type
     * query value reaches the delegate as its fun argument, while startTime and period are
     * forwarded as unparsed strings.
     */
    @PUT
    @Path("/period")
    @Produces({ "application/json" })
    public Result updatePeriod(HttpContext httpCtx, @QueryParam("type") String fun, @QueryParam("startTime") String startTime, @QueryParam("period") String period) throws ServiceException {
        return this.delegate.updatePeriod(httpCtx, fun, startTime, period);
    }
}
