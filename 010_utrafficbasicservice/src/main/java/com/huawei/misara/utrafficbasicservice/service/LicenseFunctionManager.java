/*
 * Reads and updates which license domains are selected and supported for a solution type,
 * forwarding every request to the injected LicenseFunctionManagerDelegate. The two GET routes
 * return lists of strings. The POST route takes a SolutionMap body and returns nothing.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.LicenseFunctionManagerDelegate;
import com.huawei.misara.utrafficbasicservice.model.SolutionMap;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/app-sysconfig/v1/license/domain")
@Target("LicenseFunctionManager")
public class LicenseFunctionManager {
    @Autowired
    private LicenseFunctionManagerDelegate delegate;

    @GET
    @Path("/selectlist")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<String> getSelectDomainlist(HttpContext httpCtx, @QueryParam("solutionType") @Size(max = 16384, min = 0) String solutionType) throws ServiceException {
        return delegate.getSelectDomainlist(httpCtx, solutionType);
    }

    @GET
    @Path("/supportlist")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<String> getSupportDomainlist(HttpContext httpCtx, @QueryParam("solutionType") @Size(max = 16384, min = 0) String solutionType) throws ServiceException {
        return delegate.getSupportDomainlist(httpCtx, solutionType);
    }

    /**
     * Stricter than the GET routes. solutionType must be present and 1 to 8192 characters long,
     * and the SolutionMap body must be non-null and pass its own constraints; both then go to the
     * delegate together.
     */
    @POST
    @Path("/update")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void updateDomainByMap(HttpContext httpCtx, @Valid @NotNull SolutionMap solutionMap, @NotNull @QueryParam("solutionType") @Size(max = 8192, min = 1) String solutionType) throws ServiceException {
        delegate.updateDomainByMap(httpCtx, solutionMap, solutionType);
    }

}
