/*
 * Returns the list of edge server types by passing the call straight to the injected edge-device
 * service. The HTTP context is not read.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.ServiceEdgeDeviceResourceDelegate;
import com.huawei.utraffic.srv.edgedevice.service.inf.IServiceEdgeDeviceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ServiceEdgeDeviceResourceDelegateImpl implements ServiceEdgeDeviceResourceDelegate {
    @Autowired
    private IServiceEdgeDeviceService service;

    /**
     * getEdgeDeviceType
     * 查询边缘服务器类型
     *
     * @return 边缘服务器类型列表
     * @throws ServiceException 异常
     */
    @Override
    public List<String> getEdgeDeviceType(HttpContext context) throws ServiceException {
        // The service's list is returned unchanged, and any ServiceException it throws reaches the
        // caller.
        return service.getEdgeDeviceType();
    }
}
