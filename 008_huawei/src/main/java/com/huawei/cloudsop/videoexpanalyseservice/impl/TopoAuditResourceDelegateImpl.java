/*
 * Maps an operation word to the topology audit service. "start" launches an audit and "check"
 * queries its state, and each returns the result's toString. Any other word, including null,
 * returns an empty string.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.TopoAuditResourceDelegate;
import com.huawei.misara.srv.pathview.topoaudit.service.inf.ITopoAuditService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 拓扑定时校验
 * 
 */
@Component
public class TopoAuditResourceDelegateImpl implements TopoAuditResourceDelegate {

    @Autowired
    private ITopoAuditService topoAuditService;

    
    @Override
    public String startAudit(HttpContext context,String operation) throws ServiceException {
        if("start".equals(operation)){
            return topoAuditService.topoAudit().toString();
        } else if("check".equals(operation)){
            return topoAuditService.checkTopoAudit().toString();
        } else {
            // An unrecognised operation triggers no audit work and returns "".
            return "";
        }
    }
}
