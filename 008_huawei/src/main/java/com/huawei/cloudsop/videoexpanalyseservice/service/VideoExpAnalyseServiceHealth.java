/*
 * Answers GET requests on /videoexpanalyseservice/v1/healthcheck by calling the injected
 * VideoExpAnalyseServiceHealthDelegate. The method returns nothing, so the caller sees only either
 * success or a thrown exception.
 */
package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.VideoExpAnalyseServiceHealthDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 健康检查
 */
@Service
@Path("/videoexpanalyseservice/v1/healthcheck")
@Target("VideoExpAnalyseServiceHealth")
public class VideoExpAnalyseServiceHealth {
    @Autowired
    private VideoExpAnalyseServiceHealthDelegate delegate;

    /**
     * 健康检查
     *
     * @param context context
     * @throws ServiceException ServiceException
     */
    @GET
    public void healthCheck(HttpContext context) throws ServiceException {
        // No body or query parameter is read; the HTTP context is handed on as it is.
        delegate.healthCheck(context);
    }
}
