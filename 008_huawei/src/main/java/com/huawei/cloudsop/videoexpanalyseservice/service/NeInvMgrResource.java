package com.huawei.cloudsop.videoexpanalyseservice.service;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.annotation.Consumes;
import com.huawei.bsp.roa.annotation.DefaultValue;
import com.huawei.bsp.roa.annotation.GET;
import com.huawei.bsp.roa.annotation.POST;
import com.huawei.bsp.roa.annotation.Path;
import com.huawei.bsp.roa.annotation.Produces;
import com.huawei.bsp.roa.annotation.QueryParam;
import com.huawei.bsp.roa.annotation.Target;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.NeInvMgrResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * ROA resource: 网元资源管理（关系、同步）
 */
@Service
@Path("/videoexpanalyseservice/v1/neinvmgr")
@Target("NeInvMgrResource")
public class NeInvMgrResource {
    @Autowired
    private NeInvMgrResourceDelegate delegate;

    /**
     * 查询网元上下行关系
     *
     * @param context context
     * @param uuids JSON list of NE uuids, empty for all
     * @return List<NeRelation>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/nerelations")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<NeRelation> getNeRelation(HttpContext context, @QueryParam("uuids") @DefaultValue("[]") String uuids)
        throws ServiceException {
        return delegate.getNeRelation(context, uuids);
    }

    /**
     * 标记需要同步
     *
     * @param context context
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/status/sync")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void updateSyncStatus(HttpContext context) throws ServiceException {
        delegate.updateSyncStatus(context);
    }

    /**
     * 同步网元资源
     *
     * @param context context
     * @param isTimer "0" manual, otherwise timer
     * @throws ServiceException ServiceException
     */
    @POST
    @Path("/sync")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public void sync(HttpContext context, @QueryParam("isTimer") String isTimer) throws ServiceException {
        delegate.sync(context, isTimer);
    }

    /**
     * 查询接入网元与边缘网元的关系
     *
     * @param context context
     * @param uuids JSON list of NE uuids, empty for all
     * @return List<AccessEdgeRelation>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/accessedgerelations")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<AccessEdgeRelation> getAccessEdgeRelation(HttpContext context,
        @QueryParam("uuids") @DefaultValue("[]") String uuids) throws ServiceException {
        return delegate.getAccessEdgeRelation(context, uuids);
    }

    /**
     * 按网元和端口查询接入网元与边缘网元的关系
     *
     * @param context context
     * @param neUuid NE uuid
     * @param portUuid port uuid
     * @return List<AccessEdgeRelation>
     * @throws ServiceException ServiceException
     */
    @GET
    @Path("/accessedgerelations/neport")
    @Consumes({"application/json"})
    @Produces({"application/json"})
    public List<AccessEdgeRelation> getAccessEdgeRelationByNePort(HttpContext context,
        @QueryParam("neUuid") String neUuid, @QueryParam("portUuid") String portUuid) throws ServiceException {
        return delegate.getAccessEdgeRelationByNePort(context, neUuid, portUuid);
    }
}
