/*
 * Exposes fault correlation rules on a single path and tells requests apart only by HTTP method.
 * GET returns the current rule list, and PUT submits a list of rules whose switches should change.
 * Both calls pass straight through to FaultCorrelationServiceDelegate, and any ServiceException
 * reaches the ROA layer unchanged.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultCorrelationServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 故障关联规则
 */
@Service
@Path("/proactivemaintainservice/v1/faultcorrelation")
@Target("FaultCorrelationService")
public class FaultCorrelationService {
    @Autowired
    private FaultCorrelationServiceDelegate delegate;

    /**
     * 查询故障关联规则
     *
     * @param context context
     * @return List<FaultCorrelationRule>
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<FaultCorrelationRule> getFaultCorrelationRules(HttpContext context) throws ServiceException {
        // The list comes back exactly as the delegate built it; this layer adds no filtering or
        // ordering.
        return delegate.getFaultCorrelationRules(context);
    }

    /**
     * 更新故障关联规则开关
     *
     * @param context context
     * @param correlationRules 关联规则
     * @return String
     * @throws ServiceException ServiceException
     */
    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String updateFaultCorrelationRules(HttpContext context, List<FaultCorrelationRule> correlationRules)
        throws ServiceException {
        // The String is whatever the delegate returns; this layer does not inspect or wrap it.
        return delegate.updateFaultCorrelationRules(context, correlationRules);
    }
}
