/*
 * Serves the optical power threshold of one ONT through a GET on
 * /videoexpanalyseservice/v1/ontthreshold. The single method forwards the HTTP context and the
 * ontuuid query parameter to the injected OntThresholdResourceDelegate and returns its
 * OntThreshold as JSON.
 */
package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.OntThresholdResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.OntThreshold;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: ONT光功率阈值
 */
@Service
@Path("/videoexpanalyseservice/v1/ontthreshold")
@Target("OntThresholdResource")
public class OntThresholdResource {
    /**
     * Spring injects this field, and the class holds no other state, so there is nothing to keep
     * in step between calls.
     */
    @Autowired
    private OntThresholdResourceDelegate delegate;

    /**
     * 查询ONT光功率阈值
     *
     * @param context context
     * @param ontuuid ONT uuid
     * @return OntThreshold
     * @throws ServiceException ServiceException
     */
    @GET
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public OntThreshold getOntThreshold(HttpContext context, @QueryParam("ontuuid") String ontuuid)
        throws ServiceException {
        // A request without ontuuid reaches the delegate with null.
        return delegate.getOntThreshold(context, ontuuid);
    }
}
