/*
 * Starts or checks a topology audit through a POST on /videoexpanalyseservice/v1/topoaudit. The
 * operation query parameter selects the action. It is forwarded, together with the HTTP context,
 * to the injected TopoAuditResourceDelegate, whose string result becomes the response.
 */
package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.TopoAuditResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 拓扑校验
 */
@Service
@Path("/videoexpanalyseservice/v1/topoaudit")
@Target("TopoAuditResource")
public class TopoAuditResource {
    /**
     * Spring injects this field; the class has no other fields.
     */
    @Autowired
    private TopoAuditResourceDelegate delegate;

    /**
     * 启动或检查拓扑校验
     *
     * @param context context
     * @param operation "start" or "check"
     * @return result
     * @throws ServiceException ServiceException
     */
    @POST
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String startAudit(HttpContext context, @QueryParam("operation") String operation)
        throws ServiceException {
        // The operation value is not checked here, so a value other than start or check, or null,
        // is left to the delegate to handle.
        return delegate.startAudit(context, operation);
    }
}
