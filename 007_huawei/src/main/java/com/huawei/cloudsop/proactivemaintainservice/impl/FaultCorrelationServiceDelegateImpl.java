/*
 * Reads and updates fault correlation rules through IFaultCorrelationService. Reads pass through
 * unchanged. Updates are checked first, so an empty or null rule list is rejected before the
 * service is called.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.FaultCorrelationServiceDelegate;
import com.huawei.cloudsop.proactivemaintainservice.model.FaultCorrelationRule;
import com.huawei.misara.srv.alarm.receiver.fastresolve.service.inf.IFaultCorrelationService;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class FaultCorrelationServiceDelegateImpl implements FaultCorrelationServiceDelegate {
    private static final Logger RUN_LOGGER =
        MisaraLogFactory.getRunLogger(FaultCorrelationServiceDelegateImpl.class);

    @Autowired
    private IFaultCorrelationService faultCorrelationServiceImpl;

    @Override
    public List<FaultCorrelationRule> getFaultCorrelationRules(HttpContext context)
        throws ServiceException {
        return faultCorrelationServiceImpl.getFaultCorrelationRules();
    }

    @Override
    public String updateFaultCorrelationRules(HttpContext context, List<FaultCorrelationRule> correlationRules)
        throws ServiceException {
        // isEmpty is true for both null and an empty list. In either case a warning is logged and
        // a ServiceException carrying 400 is thrown, and nothing is written.
        if (CollectionUtils.isEmpty(correlationRules)) {
            RUN_LOGGER.warn("[updateFaultCorrelationRules] correlationRules is empty.");
            throw new ServiceException("parameter is empty!", 400);
        }
        return faultCorrelationServiceImpl.updateFaultCorrelationRules(correlationRules);
    }
}
