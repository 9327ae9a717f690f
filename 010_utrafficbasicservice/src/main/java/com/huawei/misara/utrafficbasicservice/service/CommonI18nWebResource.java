/*
 * Serves internationalisation data for the web front end. One GET returns a resource key string
 * and the other returns a string-to-string map of resources. Both results come entirely from the
 * injected CommonI18nWebResourceDelegate, which gets only the request context.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.CommonI18nWebResourceDelegate;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/utrafficbasicwebsite/v1/i18n")
@Target("CommonI18nWebResource")
public class CommonI18nWebResource {
    @Autowired
    private CommonI18nWebResourceDelegate delegate;

    @GET
    @Path("/key")
    @Produces({"application/json"})
    public String getResouceKey(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getResouceKey(httpCtx);
    }

    /**
     * Reads no query or path parameters. The map comes from the delegate as is, and the route is
     * declared to produce JSON.
     */
    @GET
    @Path("/resources")
    @Produces({"application/json"})
    public Map<String, String> getResources(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getResources(httpCtx);
    }
}
