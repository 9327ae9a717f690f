/*
 * Declares the open-interface contract for tracing blocked flows, taking a batch of flow requests
 * and returning traced responses.
 */
package com.huawei.cloudsop.trafficoptimaservice.delegate;

import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowReq;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowResp;

import java.util.List;

/**
 * Nothing in the signature ties the size or order of the results to the request list.
 */
public interface OpenApiTraceBlockFlowServiceDelegate {
    /**
     * 开放接口: 阻断流溯源
     *
     * @param context context
     * @param traceBlockFlowReqList traceBlockFlowReqList
     * @return List<TraceBlockFlowResp>
     * @throws ServiceException ServiceException
     */
    List<TraceBlockFlowResp> traceBlockFlow(HttpContext context, List<TraceBlockFlowReq> traceBlockFlowReqList)
            throws ServiceException;
}
