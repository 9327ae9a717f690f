/*
 * Exposes device command-line operations over HTTP. Each handler takes the request context plus
 * query strings or a JSON body mapped to a model, passes both unchanged to the injected delegate,
 * and returns the delegate's result as JSON. The resource keeps no state besides the delegate, and
 * any ServiceException from the delegate goes straight out to the framework.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.DeviceOperationResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.CommandFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.ConditionFilter;
import com.huawei.cloudsop.applicationcollectorservice.model.UserAndNeInfo;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 设备命令行
 */
@Service
@Path("/applicationcollectorservice/v1/deviceoperation")
@Target("DeviceOperationResource")
public class DeviceOperationResource {
    /**
     * Spring fills this field by injection, so the resource works only as a container-managed
     * bean; an instance built with new keeps this null and every handler fails on first use.
     */
    @Autowired
    private DeviceOperationResourceDelegate delegate;

    /**
     * 在设备上执行命令行
     *
     * @param context context
     * @param condition condition
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/executeCommand")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String executeCommand(HttpContext context, CommandFilter condition) throws ServiceException {
        // The POST body is mapped to CommandFilter, and the delegate's string result is returned
        // as is.
        return this.delegate.executeCommand(context, condition);
    }

    /**
     * 查询命令白名单
     *
     * @param context context
     * @param type type
     * @param hide hide
     * @return List<String>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/queryCommandWhiteList")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<String> queryCommandWhiteList(HttpContext context,
        @QueryParam("type") String type, @QueryParam("hide") String hide) throws ServiceException {
        // Both filters arrive as raw query strings and are forwarded without checks, so their
        // meaning and defaults are decided by the delegate.
        return this.delegate.queryCommandWhiteList(context, type, hide);
    }

    /**
     * 查询用户或网元信息
     *
     * @param context context
     * @param condition condition
     * @return List<UserAndNeInfo>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/getData")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<UserAndNeInfo> getData(HttpContext context, ConditionFilter condition) throws ServiceException {
        return this.delegate.getData(context, condition);
    }
}
