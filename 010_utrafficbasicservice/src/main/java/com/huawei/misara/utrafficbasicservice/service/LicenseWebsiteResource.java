/*
 * Offers one GET on the base path, which returns the license resource names as a list of strings.
 * The list comes entirely from the injected LicenseWebsiteResourceDelegate, which gets only the
 * request context. The class keeps no state of its own, and any ServiceException passes through
 * unchanged.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.LicenseWebsiteResourceDelegate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/utrafficbasicservice/v1/license/resources")
@Target("LicenseWebsiteResource")
public class LicenseWebsiteResource {
    @Autowired
    private LicenseWebsiteResourceDelegate delegate;

    @GET
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<String> getResources(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getResources(httpCtx);
    }

}
