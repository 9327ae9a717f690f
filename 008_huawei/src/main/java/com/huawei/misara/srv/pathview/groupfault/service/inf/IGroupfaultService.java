/*
 * Declares operations that build a CanvasModel from a CanvasReq. One builds the whole canvas using
 * the HttpContext, one builds a detail for a post id, and buildSingleCanvasModel and
 * buildSingleCanvasModelNoLearn build it for one NE uuid. getLinkInfoByNeUuid returns that NE's
 * link info as a String.
 */
package com.huawei.misara.srv.pathview.groupfault.service.inf;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.videoexpanalyseservice.model.CanvasReq;
import com.huawei.utraffic.srv.pathview.groupfault.model.CanvasModel;

/**
 * description:链路分析的通用功能集合
 */
public interface IGroupfaultService
{
    
    
    CanvasModel buildCanvasModel(HttpContext httpContext, CanvasReq req) throws ServiceException;

    CanvasModel buildCanvasModelDetail(HttpContext httpContext, CanvasReq req , String postId) throws ServiceException;

    CanvasModel buildSingleCanvasModel(CanvasReq req, String neUuid) throws ServiceException;

    CanvasModel buildSingleCanvasModelNoLearn(CanvasReq req, String neUuid) throws ServiceException;
    
    String getLinkInfoByNeUuid(String neUuid);

}
