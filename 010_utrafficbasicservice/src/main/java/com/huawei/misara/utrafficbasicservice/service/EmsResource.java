/*
 * Exposes endpoints for EMS entries and their service items under one base path. Every handler
 * hands the request context and its parameters to the injected EmsResourceDelegate and returns
 * whatever it yields. Some routes share a path and differ only by HTTP verb, so the verb decides
 * which handler runs: the base path takes GET, POST and DEL, and /emssrv takes GET and DEL.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DEL;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.PUT;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.EmsResourceDelegate;
import com.huawei.misara.utrafficbasicservice.model.Ems;
import com.huawei.misara.utrafficbasicservice.model.ServiceItem;
import com.huawei.misara.utrafficbasicservice.model.UserInfo;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/svc-sysconfig/v1/ems")
@Target("EmsResource")
public class EmsResource {
    /**
     * Sole collaborator of this class, which adds no logic of its own. Any ServiceException it
     * throws reaches the caller unchanged.
     */
    @Autowired
    private EmsResourceDelegate delegate;

    @GET
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<Ems> doGetEms(HttpContext httpCtx) throws ServiceException {
        return this.delegate.doGetEms(httpCtx);
    }

    @POST
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void createEmsSrv(HttpContext httpCtx, @Valid @NotNull List<ServiceItem> inputStream) throws ServiceException {
        this.delegate.createEmsSrv(httpCtx, inputStream);
    }

    /**
     * Removes an entry by the emsID query value, which is bound to the parameter emsIDFun. By
     * contrast, delEmsSrv on /emssrv needs both emsID and srvID.
     */
    @DEL
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void delEms(HttpContext httpCtx, @QueryParam("emsID") int emsIDFun) throws ServiceException {
        this.delegate.delEms(httpCtx, emsIDFun);
    }

    @GET
    @Path("/alldetail")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<ServiceItem> getAllEms(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getAllEms(httpCtx);
    }

    /**
     * The emsid path segment is bound to an int, so /alldetail/7 reaches the delegate with emsid
     * 7. A request to /alldetail without a segment goes to getAllEms instead.
     */
    @GET
    @Path("/alldetail/{emsid}")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public ServiceItem getOneEms(HttpContext httpCtx, @NotNull @PathParam("emsid") int emsid) throws ServiceException {
        return this.delegate.getOneEms(httpCtx, emsid);
    }

    @GET
    @Path("/emssrv")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<ServiceItem> getAllEmsSrv(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getAllEmsSrv(httpCtx);
    }

    @DEL
    @Path("/emssrv")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void delEmsSrv(HttpContext httpCtx, @QueryParam("emsID") int emsID, @QueryParam("srvID") int srvID) throws ServiceException {
        this.delegate.delEmsSrv(httpCtx, emsID, srvID);
    }

    /**
     * Returns one string for the service named by the emsID and srvID pair, the same key that
     * getOneSrv and delEmsSrv use.
     */
    @GET
    @Path("/getname")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public String getSrvUser(HttpContext httpCtx, @QueryParam("emsID") int emsID, @QueryParam("srvID") int srvID) throws ServiceException {
        return this.delegate.getSrvUser(httpCtx, emsID, srvID);
    }

    @GET
    @Path("/ipfpmsrv")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<ServiceItem> getIPFPMService(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getIPFPMService(httpCtx);
    }

    @POST
    @Path("/ivupdateemstxt")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public void updateIVEmstxt(HttpContext httpCtx, @Valid @NotNull List<ServiceItem> inputStream) throws ServiceException {
        this.delegate.updateIVEmstxt(httpCtx, inputStream);
    }

    @GET
    @Path("/puersrv")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public List<ServiceItem> getPuerService(HttpContext httpCtx) throws ServiceException {
        return this.delegate.getPuerService(httpCtx);
    }

    @GET
    @Path("/srv")
    @Consumes({ "application/json" })
    @Produces({ "application/json" })
    public ServiceItem getOneSrv(HttpContext httpCtx, @QueryParam("emsID") int emsID, @QueryParam("srvID") int srvID) throws ServiceException {
        return this.delegate.getOneSrv(httpCtx, emsID, srvID);
    }

    /**
     * Both values come from the query string. emsID is bound as an int, and emsIPList is passed
     * through as a single unsplit string, so its list format is left to the delegate.
     */
    @PUT
    @Path("/updateems")
    @Produces({ "application/json" })
    public void updateEmsIp(HttpContext httpCtx, @NotNull @QueryParam("emsID") int emsid, @NotNull @QueryParam("emsIPList") String emsIPList) throws ServiceException {
        this.delegate.updateEmsIp(httpCtx, emsid, emsIPList);
    }

    @PUT
    @Path("/updatepw")
    @Produces({ "application/json" })
    public void updateSrvPw(HttpContext httpCtx, @Valid @NotNull UserInfo userInfomation) throws ServiceException {
        this.delegate.updateSrvPw(httpCtx, userInfomation);
    }
}
