/*
 * Serves the relation data between broadband accounts and ONTs under a route prefix separate from
 * the other collector resources. Each of the four handlers forwards the context and its input (a
 * JSON-mapped filter, a raw string body or nothing) to the injected delegate. It returns that
 * result unchanged, so all lookup, filtering and error handling happen in the delegate.
 */
package com.huawei.cloudsop.applicationcollectorservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.applicationcollectorservice.delegate.RMDataResourceDelegate;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.NbiOnuUserInfo;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataBean;
import com.huawei.cloudsop.applicationcollectorservice.model.RMDataFilter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 宽带账号与ONT的关系(RM数据)
 */
@Service
@Path("/misara/svc-alarm/v1/receiver/rmdata")
@Target("RMDataResource")
public class RMDataResource {
    /**
     * Set by Spring field injection; without the container it stays null and every handler would
     * fail.
     */
    @Autowired
    private RMDataResourceDelegate delegate;

    /**
     * 按用户查询RM数据
     *
     * @param context context
     * @param condition condition
     * @return List<RMDataBean>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/queryRMDatasByUser")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<RMDataBean> queryRMDatasByUser(HttpContext context, RMDataFilter condition) throws ServiceException {
        // The JSON body becomes an RMDataFilter, and the returned list is serialized back as a
        // JSON array.
        return this.delegate.queryRMDatasByUser(context, condition);
    }

    /**
     * 查询总用户数
     *
     * @param context context
     * @return Integer
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/queryRmdataSize")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public Integer queryRmdataSize(HttpContext context) throws ServiceException {
        // Takes no input besides the context and returns the delegate's boxed Integer as is, so a
        // null from the delegate is passed through rather than turned into zero.
        return this.delegate.queryRmdataSize(context);
    }

    /**
     * 按ONU的SN或MAC查询宽带账号
     *
     * @param context context
     * @param ontInfo ontInfo
     * @return List<NbiOnuUserInfo>
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/getNbiRMUsers")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<NbiOnuUserInfo> getNbiRMUsers(HttpContext context, NbiOnuInfo ontInfo) throws ServiceException {
        // The body is mapped to NbiOnuInfo and forwarded unchanged.
        return this.delegate.getNbiRMUsers(context, ontInfo);
    }

    /**
     * 按故障对象查询宽带账号
     *
     * @param context context
     * @param queryCondition queryCondition
     * @return String
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/queryBandAccount")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String queryBandAccount(HttpContext context, String queryCondition) throws ServiceException {
        // The body stays a plain String and is not mapped to a model, so any parsing of the
        // condition is up to the delegate.
        return this.delegate.queryBandAccount(context, queryCondition);
    }
}
