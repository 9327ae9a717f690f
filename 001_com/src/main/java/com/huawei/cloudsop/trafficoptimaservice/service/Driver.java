/*
 * Exposes three GET endpoints under /trafficoptimaservice/v1/driver, each taking a nativeId query
 * parameter and forwarding it with the request context to the injected DriverDelegate. The product
 * model call returns a raw String, while the two status calls return ResponseInfo bodies.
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
import com.huawei.cloudsop.trafficoptimaservice.delegate.DriverDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.ResponseInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/trafficoptimaservice/v1/driver")
@Target("Driver")
public class Driver {
    /**
     * All three endpoints pass through to this bean; nothing in this class checks nativeId.
     */
    @Autowired
    private DriverDelegate delegate;

    @GET
    @Path("/productcommparammodel")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public String getProductCommparamModel(HttpContext httpCtx, @QueryParam("nativeId") String nativeId)
            throws ServiceException {
        // Returns the delegate's String as is, so the body is whatever JSON text the delegate
        // produced.
        return this.delegate.getProductCommparamModel(httpCtx, nativeId);
    }

    @GET
    @Path("/connectionstatus")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public ResponseInfo getConnectionStatus(HttpContext httpCtx, @QueryParam("nativeId") String nativeId)
            throws ServiceException {
        return this.delegate.getConnectionStatus(httpCtx, nativeId);
    }

    @GET
    @Path("/driverstatus")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public ResponseInfo checkDriverStatus(HttpContext httpCtx, @QueryParam("nativeId") String nativeId)
            throws ServiceException {
        // Path driverstatus maps to checkDriverStatus, a name differing from the URL segment.
        return this.delegate.checkDriverStatus(httpCtx, nativeId);
    }
}
