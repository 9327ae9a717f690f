/*
 * Exposes one GET endpoint at /proactivemaintainservice/v1/incident. It passes the request context
 * and the raw condition query string to the injected delegate and returns the delegate's
 * IncidentResult unchanged.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.IncidentServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentResult;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 事件查询
 */
@Service
@Path("/proactivemaintainservice/v1/incident")
@Target("IncidentService")
public class IncidentService {
    /**
     * Injected by Spring and this resource's only field, so every request goes through this one
     * delegate instance.
     */
    @Autowired
    private IncidentServiceDelegate delegate;

    /**
     * 根据csn查询事件详情
     *
     * @param context context
     * @param condition 查询条件(JSON, 含csn)
     * @return IncidentResult
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public IncidentResult getIncident(HttpContext context, @QueryParam("condition") String condition)
        throws ServiceException {
        // The condition string is passed unparsed; any decoding, validation and ServiceException
        // come from the delegate.
        return delegate.getIncident(context, condition);
    }
}
