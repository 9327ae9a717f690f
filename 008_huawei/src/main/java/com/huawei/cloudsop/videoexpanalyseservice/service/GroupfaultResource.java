package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.PathParam;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.GroupfaultResourceDelegate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 群障路径
 */
@Service
@Path("/videoexpanalyseservice/v1/groupfault")
@Target("GroupfaultResource")
public class GroupfaultResource {
    @Autowired
    private GroupfaultResourceDelegate delegate;

    /**
     * 查询群障路径画布
     *
     * @param context context
     * @param queryType 1 by user, 2 by ONT
     * @param req JSON of CanvasReq
     * @param userKey user or ONT key
     * @param eventId event id
     * @return JSON of CanvasModel
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/links")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getAllLinks(HttpContext context, @QueryParam("queryType") int queryType,
        @QueryParam("req") String req, @QueryParam("userKey") String userKey,
        @QueryParam("eventId") String eventId) throws ServiceException {
        return delegate.getAllLinks(context, queryType, req, userKey, eventId);
    }

    /**
     * 通过用户UUID查询宽带账号
     *
     * @param userUuid user uuid
     * @return broadband account
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/objectname")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getObjectNameByUserUuid(@QueryParam("userUuid") String userUuid) throws ServiceException {
        return delegate.getObjectNameByUserUuid(userUuid);
    }

    /**
     * 查询网元的路径链路
     *
     * @param context context
     * @param neUuid NE uuid
     * @return JSON list of PathLink
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/{neUuid}/links")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public String getLinkInfoByNeUuid(HttpContext context, @PathParam("neUuid") String neUuid)
        throws ServiceException {
        return delegate.getLinkInfoByNeUuid(context, neUuid);
    }
}
