/*
 * Exposes one POST endpoint at /proactivemaintainservice/v1/markedontdata/timer. It forwards the
 * request context and the taskType query parameter to the injected delegate and returns nothing,
 * so a caller learns of failure only through a ServiceException.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.MarkedOntDataTimerServiceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 标记ONT数据定时任务
 */
@Service
@Path("/proactivemaintainservice/v1/markedontdata/timer")
@Target("MarkedOntDataTimerService")
public class MarkedOntDataTimerService {
    /**
     * Spring-injected; the resource keeps no other state, so all requests share this delegate.
     */
    @Autowired
    private MarkedOntDataTimerServiceDelegate delegate;

    /**
     * 执行标记数据定时任务
     *
     * @param context context
     * @param taskType 任务类型
     * @throws ServiceException ServiceException
     */
    @POST
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void doNaieDataTimerTask(HttpContext context, @QueryParam("taskType") String taskType)
        throws ServiceException {
        // No check is made on taskType here; which task types are accepted is decided only by the
        // delegate.
        delegate.doNaieDataTimerTask(context, taskType);
    }
}
