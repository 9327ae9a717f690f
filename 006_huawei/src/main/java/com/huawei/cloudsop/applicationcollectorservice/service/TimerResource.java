/*
 * Lets a caller trigger a scheduled task by POSTing to the class path itself, since the single
 * handler declares no path of its own. The task type from the query string is passed with the
 * context to the injected delegate.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.TimerResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 定时任务
 */
@Service
@Path("/applicationcollectorservice/v1/timer")
@Target("TimerResource")
public class TimerResource {
    /**
     * Set by Spring injection; a non-managed instance leaves it null.
     */
    @Autowired
    private TimerResourceDelegate delegate;

    /**
     * 执行定时任务
     *
     * @param context context
     * @param tasktype tasktype
     * @throws ServiceException ServiceException
     */
    @POST
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void doTimerTask(HttpContext context, @QueryParam("tasktype") String tasktype) throws ServiceException {
        // The handler produces no value; failures reach the caller only as a ServiceException from
        // the delegate.
        this.delegate.doTimerTask(context, tasktype);
    }
}
