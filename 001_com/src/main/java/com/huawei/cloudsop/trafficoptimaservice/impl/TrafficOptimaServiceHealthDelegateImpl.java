/*
 * Handles the process health check with an empty method body, so every call completes without
 * throwing and inspects no state.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.TrafficOptimaServiceHealthDelegate;

import org.springframework.stereotype.Component;

/**
 * 进程健康检查实现。
 */
@Component
public class TrafficOptimaServiceHealthDelegateImpl implements TrafficOptimaServiceHealthDelegate {
    @Override
    public void healthCheck(HttpContext context) throws ServiceException {

    }
}
