package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.IncidentResult;

/**
 * 事件查询
 */
public interface IncidentServiceDelegate {
    /**
     * 根据csn查询事件详情
     *
     * @param context context
     * @param condition 查询条件(JSON, 含csn)
     * @return IncidentResult
     * @throws ServiceException ServiceException
     */
    IncidentResult getIncident(HttpContext context, String condition) throws ServiceException;
}
