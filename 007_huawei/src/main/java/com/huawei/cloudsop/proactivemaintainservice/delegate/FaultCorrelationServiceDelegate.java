package com.huawei.cloudsop.proactivemaintainservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;

import java.util.List;

/**
 * 故障关联规则
 */
public interface FaultCorrelationServiceDelegate {
    /**
     * 查询故障关联规则
     *
     * @param context context
     * @return List<FaultCorrelationRule>
     * @throws ServiceException ServiceException
     */
    List<FaultCorrelationRule> getFaultCorrelationRules(HttpContext context) throws ServiceException;

    /**
     * 更新故障关联规则开关
     *
     * @param context context
     * @param correlationRules 关联规则
     * @return String
     * @throws ServiceException ServiceException
     */
    String updateFaultCorrelationRules(HttpContext context, List<FaultCorrelationRule> correlationRules)
        throws ServiceException;
}
