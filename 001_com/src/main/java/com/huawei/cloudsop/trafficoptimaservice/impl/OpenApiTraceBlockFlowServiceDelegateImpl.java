/*
 * Exposes block-flow tracing as an open API. The caller's request list is sent as JSON by POST to
 * the internal blockflow REST endpoint, and the JSON reply is parsed back into response objects. A
 * license check must pass before the request is sent. Every call, whether it succeeds or not, ends
 * by writing an operation log whose detail text and result follow a single success flag.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.sys.util.i18n.ResourceUtil;
import com.huawei.cloudsop.trafficoptimaservice.delegate.OpenApiTraceBlockFlowServiceDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowReq;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowResp;
import com.huawei.misara.blockflow.model.TraceBlockFLowRespTypeReference;
import com.misara.cbb.common.log.LogLevel;
import com.misara.cbb.common.log.LogResult;
import com.misara.cbb.common.log.OperationLogUtils;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.SysEnvironment;

import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 溯源接口
 */
@Component
public class OpenApiTraceBlockFlowServiceDelegateImpl implements OpenApiTraceBlockFlowServiceDelegate {
    private static final Logger LOGGER =
            OssLogFactory.getLogger(OpenApiTraceBlockFlowServiceDelegateImpl.class);

    private static final String LICENSE_NBI = "NCECommonNBI05";

    private static final String LICENSE_IP = "NCEIPBasic02";

    private static final String LICENSE_ERROR_ID = "1000004";

    private static final int LICENSE_ERROR_CODE = 403;

    private static final String LICENSE_URL = "/rest/plat/license/v2/resources";

    private static final String TRACE_BLOCKFLOW_URL = "/rest/trafficoptimaservice/v1/blockflow";

    private static final String TRACE_STR = "com.huawei.misara.traffic_branch.operlog.blockflow";

    private static final String TARGET = ".target";

    private static final String SOURCE = ".source";

    private static final String TRACE = ".trace";

    /**
     * The locale and the two message texts below are resolved once, when the class loads, so later
     * locale changes do not reach TARGETOBJ or SOURCENAME.
     */
    private static final Locale LOC = SysEnvironment.getLocale();

    // 目标对象

    private static final String TARGETOBJ = ResourceUtil.getMessage(TRACE_STR + TARGET, LOC);

    // 访问来源

    private static final String SOURCENAME = ResourceUtil.getMessage(TRACE_STR + SOURCE, LOC);

    @Override
    public List<TraceBlockFlowResp> traceBlockFlow(HttpContext context,
            List<TraceBlockFlowReq> traceBlockFlowReqList)
            throws ServiceException {
        // Set only after the reply parses; every early return and every exception leaves it false,
        // so the finally block logs a failure.
        boolean success = false;
        try {
            // Called inside the try so that a missing license, which throws, still reaches the
            // finally block and is logged as a failure before the exception propagates.
            validateLicense();
            RestfulParametes restfulParametes = new RestfulParametes();
            restfulParametes.putHttpContextHeader("Content-Type", "application/json");
            restfulParametes.putHttpContextHeader("Accept", "application/json");
            restfulParametes.setRawData(JsonUtil.toJson(traceBlockFlowReqList));
            LOGGER.warn(JsonUtil.toJson(traceBlockFlowReqList));
            RestfulResponse resp =
                    RestfulProxy.post(TRACE_BLOCKFLOW_URL, restfulParametes);
            // A non-200 status, or an empty body below, gives an empty list rather than an
            // exception.
            if (resp.getStatus() != HttpURLConnection.HTTP_OK) {
                return Collections.emptyList();
            }
            String respJson = resp.getResponseContent();
            if (StringUtils.isEmpty(respJson)) {
                return Collections.emptyList();
            }
            try {
                List<TraceBlockFlowResp> list =
                        JsonUtil.fromJson(respJson, new TraceBlockFLowRespTypeReference());
                success = true;
                return list;
            } catch (IllegalArgumentException e) {
                LOGGER.error("traceBlockFlow failed", e);
                return Collections.emptyList();
            }
        } finally {
            // Message keys are built from suffixes; for example, a parsed reply uses TRACE_STR +
            // ".trace" + ".success" for its detail text.
            String operationName = ResourceUtil.getMessage(TRACE_STR + TRACE, LOC);
            String detailInfo = ResourceUtil.getMessage(TRACE_STR + TRACE + (success ? ".success" : ".fail"), LOC);
            OperationLogUtils.writeLogString(context.getHttpServletRequest(), LogLevel.WARNING, TARGETOBJ,
                    SOURCENAME, operationName, detailInfo, success ? LogResult.SUCCESSFUL : LogResult.FAILURE);
            LOGGER.warn("traceBlockFlow success: {}", success);
        }
    }

    // 校验license是否存在，权限包校验
    private void validateLicense() throws ServiceException {
        // The license counts as valid only when the license service answers 200 and its raw body
        // contains both license identifiers as substrings. Otherwise a ServiceException with id
        // LICENSE_ERROR_ID and code 403 is thrown.
        boolean isValid = false;
        RestfulParametes restfulParametes = new RestfulParametes();
        RestfulResponse restfulResponse = RestfulProxy.get(LICENSE_URL, restfulParametes);
        if (restfulResponse.getStatus() == HttpURLConnection.HTTP_OK) {
            String responseContent = restfulResponse.getResponseContent();
            isValid =
                    !StringUtils.isEmpty(responseContent) && responseContent.contains(LICENSE_IP) && responseContent
                            .contains(LICENSE_NBI);
        }

        if (!isValid) {
            LOGGER.error("no license!");
            throw new ServiceException(LICENSE_ERROR_ID, LICENSE_ERROR_CODE);
        }
    }
}
