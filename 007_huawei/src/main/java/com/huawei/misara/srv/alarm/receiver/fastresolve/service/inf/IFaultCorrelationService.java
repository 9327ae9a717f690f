/*
 * Declares the alarm correlation contract. One call reads the current list of FaultCorrelationRule
 * objects, and another replaces it with an edited list and returns a String telling whether the
 * call succeeded. A third runs correlation over a batch of FaultDetail records. Only the two rule
 * methods declare ServiceException; the handling method declares no checked exceptions.
 */
package com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;
import com.huawei.misara.srv.alarm.receiver.kafka2gauss.model.FaultDetail;

import java.util.List;

public interface IFaultCorrelationService {

    /**
     * 查询告警关联规则服务
     *
     * @return
     * @throws ServiceException
     */
    List<FaultCorrelationRule> getFaultCorrelationRules() throws ServiceException;

    /**
     * 修改告警关联规则服务
     *
     * @param faultCorrelationRuleList 设置后的规则
     *@return 调用接口是否成功
     * @throws ServiceException
     */
    String updateFaultCorrelationRules(List<FaultCorrelationRule> faultCorrelationRuleList) throws ServiceException;

    /**
     * 告警关联服务
     *
     * @param faultList
     */
    void handleCorrelationFault(List<FaultDetail> faultList);
}
