/*
 * Exposes the blocked-flow resources under /trafficoptimaservice/v1/blockflow: a GET on /status
 * that returns a CountResponse, and a POST on the base path that takes a JSON list of trace
 * requests and returns a list of trace responses. Both calls go straight to the injected
 * TraceBlockFlowServiceDelegate with the request context.
 */
package com.huawei.cloudsop.trafficoptimaservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.TraceBlockFlowServiceDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.CountResponse;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowReq;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowResp;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/trafficoptimaservice/v1/blockflow")
@Target("TraceBlockFlowService")
public class TraceBlockFlowService {
    @Autowired
    private TraceBlockFlowServiceDelegate delegate;

    @GET
    @Path("/status")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public CountResponse getStatus(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getStatus(httpCtx);
    }

    /**
     * No sub-path, so this handles POSTs to the base path itself.
     */
    @POST
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<TraceBlockFlowResp> traceBlockFlow(HttpContext httpCtx, @Valid List<TraceBlockFlowReq> inputStream)
            throws ServiceException {
        // The list arrives in the parameter named inputStream, marked @Valid, and is handed over
        // unchanged.
        return this.delegate.traceBlockFlow(httpCtx, inputStream);
    }
}
