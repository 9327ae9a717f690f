/*
 * Reads and writes system configuration parameters, addressed by a function name and a parameter
 * name, and updates region map settings. Each handler forwards to the injected
 * ParaResourceDelegate without further processing. The /paraconfig path serves GET for queries and
 * POST for writing a list of SysCfgPara, so the verb picks the handler.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.ParaResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.KeyName;
import com.huawei.misara.utrafficbasicservice.model.SysCfgPara;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/svc-sysconfig/v1")
@Target("ParaResource")
public class ParaResource {
    @Autowired
    private ParaResourceDelegate delegate;

    /**
     * The fun and name query values are plain strings with no declared constraints. How an absent
     * value affects the query is left to the delegate.
     */
    @GET
    @Path("/paraconfig")
    @Produces({ "application/json" })
    public List<SysCfgPara> querySysConfig(HttpContext httpCtx, @QueryParam("fun") String fun, @QueryParam("name") String name) throws ServiceException {
        return this.delegate.querySysConfig(httpCtx, fun, name);
    }

    @POST
    @Path("/paraconfig")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void updateSysConfig(HttpContext httpCtx, @Valid @NotNull List<SysCfgPara> para) throws ServiceException {
        this.delegate.updateSysConfig(httpCtx, para);
    }

    @GET
    @Path("/paraconfig/allfunname")
    @Produces({ "application/json" })
    public List<String> queryAllFunName(HttpContext httpCtx) throws ServiceException {
        return this.delegate.queryAllFunName(httpCtx);
    }

    /**
     * Adds initvalue and a cipher flag to the fun and name values. The cipher flag is bound to a
     * primitive boolean and passed on unchanged.
     */
    @GET
    @Path("/paraconfig/secname")
    @Produces({ "application/json" })
    public List<SysCfgPara> querySysConfigSec(HttpContext httpCtx, @QueryParam("fun") String fun, @QueryParam("name") String name, @QueryParam("initvalue") String initvalue, @QueryParam("cipher") boolean cipher) throws ServiceException {
        return this.delegate.querySysConfigSec(httpCtx, fun, name, initvalue, cipher);
    }

    @GET
    @Path("/paraconfig/sysconfig_skeyname")
    @Produces({ "application/json" })
    public List<KeyName> querySecKey(HttpContext httpCtx) throws ServiceException {
        return this.delegate.querySecKey(httpCtx);
    }

    /**
     * Uses PUT and its own path, but takes the same validated, non-null list of SysCfgPara as
     * updateSysConfig and likewise returns nothing.
     */
    @PUT
    @Path("/regionmap/configuration")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void updateMapRegionConfig(HttpContext httpCtx, @Valid @NotNull List<SysCfgPara> para) throws ServiceException {
        this.delegate.updateMapRegionConfig(httpCtx, para);
    }
}
