package com.huawei.misara.srv.pathview.topoaudit.service.inf;

/**
 * 拓扑审计接口
 */
public interface ITopoAuditService
{
    /**
     * 拓扑审计任务入口
     */
    Boolean topoAudit();
    
    /**
     * 检查拓扑审计
     */
    Boolean checkTopoAudit();
}
