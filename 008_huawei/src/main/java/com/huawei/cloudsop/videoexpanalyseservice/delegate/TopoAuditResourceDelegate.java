package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface TopoAuditResourceDelegate {
    /**
     * 启动或检查拓扑校验
     *
     * @param context context
     * @param operation "start" or "check"
     * @return result
     * @throws ServiceException ServiceException
     */
    String startAudit(HttpContext context, String operation) throws ServiceException;
}
