package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.AlarmRecord;

import java.util.List;

/**
 * 告警订阅回调
 */
public interface AlarmCallbackServiceDelegate {
    /**
     * 接收订阅的告警
     *
     * @param context context
     * @param subscribedAlarms 订阅的告警
     * @throws ServiceException ServiceException
     */
    void putAlarms(HttpContext context, List<AlarmRecord> subscribedAlarms) throws ServiceException;

    /**
     * 接收订阅的U2000告警
     *
     * @param context context
     * @param subscribedAlarms 订阅的告警
     * @throws ServiceException ServiceException
     */
    void putU2000Alarms(HttpContext context, List<AlarmRecord> subscribedAlarms) throws ServiceException;
}
