/*
 * Receives batches of subscribed alarms over HTTP PUT and passes each batch unchanged to
 * AlarmCallbackServiceDelegate. The base path takes ordinary subscribed alarms, and the
 * /subscribedU2000Alarms sub-path sends U2000 alarms to a separate delegate method. Neither
 * endpoint returns a body, and any ServiceException from the delegate propagates to the ROA layer.
 */
package com.huawei.cloudsop.proactivemaintainservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.AlarmCallbackServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.AlarmRecord;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 告警订阅回调
 */
@Service
@Path("/proactivemaintainservice/v1/subscribedAlarms")
@Target("AlarmCallbackService")
public class AlarmCallbackService {
    /**
     * Spring injects this field. An instance created with new, outside the container, leaves it
     * null, and every request would then fail.
     */
    @Autowired
    private AlarmCallbackServiceDelegate delegate;

    /**
     * 接收订阅的告警
     *
     * @param context context
     * @param subscribedAlarms 订阅的告警
     * @throws ServiceException ServiceException
     */
    @PUT
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void putAlarms(HttpContext context, List<AlarmRecord> subscribedAlarms) throws ServiceException {
        delegate.putAlarms(context, subscribedAlarms);
    }

    /**
     * 接收订阅的U2000告警
     *
     * @param context context
     * @param subscribedAlarms 订阅的告警
     * @throws ServiceException ServiceException
     */
    @PUT
    @Path("/subscribedU2000Alarms")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void putU2000Alarms(HttpContext context, List<AlarmRecord> subscribedAlarms) throws ServiceException {
        // This takes the same payload type as putAlarms, so only the request path decides which
        // delegate method handles the list.
        delegate.putU2000Alarms(context, subscribedAlarms);
    }
}
