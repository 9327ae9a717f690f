/*
 * Accepts one subscribed change record per HTTP POST on
 * /proactivemaintainservice/v1/change/subscribed. It forwards the record and the request context
 * to ChangeCallbackServiceDelegate and returns no body.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.ChangeCallbackServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.ChangeRecord;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 变更订阅回调
 */
@Service
@Path("/proactivemaintainservice/v1/change")
@Target("ChangeCallbackService")
public class ChangeCallbackService {
    @Autowired
    private ChangeCallbackServiceDelegate delegate;

    /**
     * 接收订阅的变更
     *
     * @param context context
     * @param subscribedChange 变更记录
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/subscribed")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void postChangeDetail(HttpContext context, ChangeRecord subscribedChange) throws ServiceException {
        // All handling happens in the delegate, and any ServiceException it throws passes up
        // unchanged. The HttpContext is forwarded as received, so the delegate works with the same
        // request context.
        delegate.postChangeDetail(context, subscribedChange);
    }
}
