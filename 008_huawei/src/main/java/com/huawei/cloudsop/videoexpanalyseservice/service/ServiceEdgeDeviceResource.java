/*
 * Lists the edge server types through a GET on /videoexpanalyseservice/v1/serviceedgedevice/types.
 * The handler takes no input beyond the HTTP context and returns whatever list the injected
 * ServiceEdgeDeviceResourceDelegate builds.
 */
package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.ServiceEdgeDeviceResourceDelegate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 业务边缘设备
 */
@Service
@Path("/videoexpanalyseservice/v1/serviceedgedevice")
@Target("ServiceEdgeDeviceResource")
public class ServiceEdgeDeviceResource {
    /**
     * Spring sets this field when the bean is created; the resource keeps no state of its own.
     */
    @Autowired
    private ServiceEdgeDeviceResourceDelegate delegate;

    /**
     * 查询边缘服务器类型
     *
     * @param context context
     * @return 边缘服务器类型列表
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/types")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<String> getEdgeDeviceType(HttpContext context) throws ServiceException {
        // A ServiceException from the delegate propagates unchanged.
        return delegate.getEdgeDeviceType(context);
    }
}
