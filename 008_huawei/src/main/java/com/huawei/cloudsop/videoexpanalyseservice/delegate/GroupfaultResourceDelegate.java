package com.huawei.cloudsop.videoexpanalyseservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;

public interface GroupfaultResourceDelegate {
    /**
     * 查询群障路径画布
     *
     * @param httpContext context
     * @param queryType 1 by user, 2 by ONT
     * @param req JSON of CanvasReq
     * @param userKey user or ONT key
     * @param eventId event id
     * @return JSON of CanvasModel, empty when nothing is built
     * @throws ServiceException ServiceException
     */
    String getAllLinks(HttpContext httpContext, int queryType, String req, String userKey, String eventId)
        throws ServiceException;

    /**
     * 通过用户UUID查询宽带账号
     *
     * @param userUuid user uuid
     * @return broadband account
     * @throws ServiceException ServiceException
     */
    String getObjectNameByUserUuid(String userUuid) throws ServiceException;

    /**
     * 查询网元的路径链路
     *
     * @param httpContext context
     * @param neUuid NE uuid
     * @return JSON list of PathLink
     * @throws ServiceException ServiceException
     */
    String getLinkInfoByNeUuid(HttpContext httpContext, String neUuid) throws ServiceException;
}
