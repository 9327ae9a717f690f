/*
 * Saves and reads per-user indicator configuration through two POST routes, /save and /select.
 * Each passes the user, type and cfgValue query values to the injected IndiConfigResourceDelegate.
 * The save call also carries indiStr and returns nothing, while the select call returns the
 * delegate's string. Neither route declares a media type.
 */
package com.huawei.misara.utrafficbasicservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.misara.utrafficbasicservice.delegate.IndiConfigResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Path("/misara/srv/sysconfig/report")
@Target("IndiConfigResource")
public class IndiConfigResource {
    @Autowired
    private IndiConfigResourceDelegate delegate;

    @POST
    @Path("/save")
    public void saveIndiConfig(HttpContext httpCtx, @QueryParam("user") String user, @QueryParam("type") String type, @QueryParam("indiStr") String indiStr, @QueryParam("cfgValue") int cfgValue) throws ServiceException {
        this.delegate.saveIndiConfig(httpCtx, user, type, indiStr, cfgValue);
    }

    @POST
    @Path("/select")
    public String selectIndiConfig(HttpContext httpCtx, @QueryParam("user") String user, @QueryParam("type") String type, @QueryParam("cfgValue") int cfgValue) throws ServiceException {
        return this.delegate.selectIndiConfig(httpCtx, user, type, cfgValue);
    }
}
