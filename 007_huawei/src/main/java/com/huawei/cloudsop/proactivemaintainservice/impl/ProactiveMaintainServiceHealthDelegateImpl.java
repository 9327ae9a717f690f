/*
 * Answers the service health check by logging the call and returning. A return without an
 * exception is the only health signal given.
 */
package com.huawei.cloudsop.proactivemaintainservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.proactivemaintainservice.delegate.ProactiveMaintainServiceHealthDelegate;
import com.huawei.misara.srv.alarm.receiver.logsetting.MisaraLogFactory;

import org.springframework.stereotype.Component;

/**
 * 健康度检查 实现类
 *
 */
@Component
public class ProactiveMaintainServiceHealthDelegateImpl implements ProactiveMaintainServiceHealthDelegate {
    private static final Logger LOGGER = MisaraLogFactory.getRunLogger(
        ProactiveMaintainServiceHealthDelegateImpl.class);

    @Override
    public void healthCheck(HttpContext context) throws ServiceException {
        // No dependency such as a DAO or database is checked here, so a normal return shows only
        // that the request reached this component.
        LOGGER.info("invoke healthCheck.");
    }

}
