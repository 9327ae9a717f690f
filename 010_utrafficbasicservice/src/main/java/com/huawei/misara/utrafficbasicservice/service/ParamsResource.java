/*
 * Gives a second interface to system parameters: it lists function names, reads parameters by
 * function and name, and writes a list of SysCfgPara. All of this goes through the injected
 * ParamsResourceDelegate. Unlike ParaResource, the write here returns a string, and two of the
 * routes accept and produce XML as well as JSON.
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
import com.huawei.misara.utrafficbasicservice.delegate.ParamsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/app/sysconfig/params")
@Target("ParamsResource")
public class ParamsResource {
    @Autowired
    private ParamsResourceDelegate delegate;

    @GET
    @Path("/allfunname")
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public String getAllFunName(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getAllFunName(httpCtx);
    }

    @GET
    @Path("/getparams")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<SysCfgPara> getParams(HttpContext httpCtx, @QueryParam("func") @Size(max = 16384, min = 0) String func, @QueryParam("name") @Size(max = 16384, min = 0) String name) throws ServiceException {
        return this.delegate.getParams(httpCtx, func, name);
    }

    /**
     * The body must be a non-null list whose SysCfgPara elements pass their own constraints. The
     * delegate's string reply is returned as the response.
     */
    @POST
    @Path("/setparams")
    @Consumes({ "application/json", "application/xml" })
    @Produces({ "application/json", "application/xml" })
    public String setParams(HttpContext httpCtx, @Valid @NotNull List<SysCfgPara> para) throws ServiceException {
        return this.delegate.setParams(httpCtx, para);
    }

}
