package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.model.AccessEdgeRelation;
import com.huawei.cloudsop.videoexpanalyseservice.model.NeRelation;

import java.util.List;

public interface NeInvMgrResourceDelegate {
    /**
     * 查询网元上下行关系
     *
     * @param httpContext context
     * @param uuids JSON list of NE uuids, empty for all
     * @return List<NeRelation>
     * @throws ServiceException ServiceException
     */
    List<NeRelation> getNeRelation(HttpContext httpContext, String uuids) throws ServiceException;

    /**
     * 标记需要同步（下次定时同步时执行）
     *
     * @param httpContext context
     * @throws ServiceException ServiceException
     */
    void updateSyncStatus(HttpContext httpContext) throws ServiceException;

    /**
     * 同步网元资源（手动或定时）
     *
     * @param httpContext context
     * @param isTimer "0" manual, otherwise timer
     * @throws ServiceException ServiceException
     */
    void sync(HttpContext httpContext, String isTimer) throws ServiceException;

    /**
     * 查询接入网元与边缘网元的关系
     *
     * @param httpContext context
     * @param uuids JSON list of NE uuids, empty for all
     * @return List<AccessEdgeRelation>
     * @throws ServiceException ServiceException
     */
    List<AccessEdgeRelation> getAccessEdgeRelation(HttpContext httpContext, String uuids) throws ServiceException;

    /**
     * 按网元和端口查询接入网元与边缘网元的关系
     *
     * @param httpContext context
     * @param neUuid NE uuid
     * @param portUuid port uuid
     * @return List<AccessEdgeRelation>
     * @throws ServiceException ServiceException
     */
    List<AccessEdgeRelation> getAccessEdgeRelationByNePort(HttpContext httpContext, String neUuid, String portUuid)
        throws ServiceException;
}
