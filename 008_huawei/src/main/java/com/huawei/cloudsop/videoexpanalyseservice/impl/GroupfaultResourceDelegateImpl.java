/*
 * Builds group-fault canvas data and resolves user and link details for REST delegates.
 * getAllLinks parses a canvas request and picks one of four canvas builders. The choice depends on
 * whether a user key is given, on the query type and on whether an event id is present, and the
 * result is the model as JSON or an empty string. getObjectNameByUserUuid validates a user uuid,
 * posts a lookup to an alarm receiver endpoint and takes the broadband account from the record
 * whose uuid matches. Link info for a network element is passed straight to the group-fault
 * service.
 */
package com.huawei.cloudsop.videoexpanalyseservice.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.cloudsop.videoexpanalyseservice.delegate.GroupfaultResourceDelegate;
import com.huawei.cloudsop.videoexpanalyseservice.model.CanvasReq;
import com.huawei.utraffic.cbb.alarm.rmdata.RMDataBean;
import com.huawei.misara.cbb.alarm.util.StringCheckUtil;
import com.huawei.misara.srv.logsetting.MisaraLogFactory;
import com.huawei.utraffic.srv.pathview.groupfault.model.CanvasModel;
import com.huawei.misara.srv.pathview.groupfault.service.impl.OtherNeServiceImpl;
import com.huawei.misara.srv.pathview.groupfault.service.inf.IGroupfaultService;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Component
public class GroupfaultResourceDelegateImpl implements GroupfaultResourceDelegate {

    /**
     * The logger is obtained for OtherNeServiceImpl, so entries written here are logged under that
     * class rather than this one.
     */
    private static final Logger RUNLOGGER = MisaraLogFactory.getRunLogger(OtherNeServiceImpl.class);

    private static final String QUERY_RM_URL ="/rest/misara/svc-alarm/v1/receiver/rmdata/queryRMDatasByUser";

    /**
     * Query types used only when a user key is supplied: 1 selects the learning builder and 2 the
     * no-learn builder.
     */
    private static final int QUERY_TYPE_USER = 1;
    private static final int QUERY_TYPE_ONT = 2;

    @Autowired
    private IGroupfaultService groupfaultService;

    @Override
    public String getAllLinks(HttpContext httpContext, int queryType,
            String req, String userKey, String eventId) throws ServiceException {
        RUNLOGGER.warn("[getReportStatistic]start getAllLinks!");
        CanvasReq cReq = null;
        CanvasModel model = null;
        // If the request body does not parse to a CanvasReq, no builder runs and the method
        // returns an empty string.
        cReq = JsonUtil.fromJson(req, CanvasReq.class);
        if (cReq != null) {
            // With a user key, any query type other than 1 or 2 leaves the model null, so the
            // caller gets "". Without a user key, queryType is ignored, and an empty eventId
            // selects the overall canvas while a non-empty one selects the detail canvas for that
            // event.
            if (userKey != null) {
                if (queryType == QUERY_TYPE_USER) {
                    model = groupfaultService.buildSingleCanvasModel(cReq, userKey);
                } else if (queryType == QUERY_TYPE_ONT) {
                    model = groupfaultService.buildSingleCanvasModelNoLearn(cReq,userKey);
                }
            } else {
                if (StringUtils.isEmpty(eventId)) {
                    model = groupfaultService.buildCanvasModel(httpContext,cReq);
                } else {
                    model = groupfaultService.buildCanvasModelDetail(httpContext,cReq,eventId);
                }
            }
        }
        if (model != null) {
            return JsonUtil.toJson(model);
        } else {
            return "";
        }
    }

    /**
     * get the broadband account through the user UUID
     * @param userUuid User UUID
     * @return broadband account, empty if nothing is found
     * @throws ServiceException serviceException
     */
    @Override
    public String getObjectNameByUserUuid(String userUuid) throws ServiceException {
        // An invalid uuid is rejected with a ServiceException carrying status 400 before any
        // request is sent; this is the only error that reaches the caller.
        if (!StringCheckUtil.checkResInsID(userUuid)) {
            RUNLOGGER.error("[getMacAndSnAccount]userUuid is invalid.");
            throw new ServiceException("userUuid is invalid", 400);
        }
        String pppoeName = "";
        RestfulParametes restfulParametes = new RestfulParametes();
        // The request body becomes {"key":"userUuid","value":<uuid>} and is sent as JSON.
        Map<String, String> paramMap = new HashMap<>(2);
        paramMap.put("key", "userUuid");
        paramMap.put("value", userUuid);


        restfulParametes.setRawData(JSON.toJSONString(paramMap));
        try {
            restfulParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
            RestfulResponse response = RestfulProxy.post(QUERY_RM_URL, restfulParametes);
            // A non-200 status throws a ServiceException that the catch below turns into an empty
            // result, so remote failures return "" instead of propagating.
            if (response.getStatus() != HttpStatus.OK.value()) {
                RUNLOGGER.error("[incremental self learning] "
                        + "Error when ProactiveMaintainService receiving request");
                throw new ServiceException();
            }
            // An empty body or the literal "[]" means no record exists, so "" is returned without
            // parsing.
            if (StringUtils.isEmpty(response.getResponseContent()) || response.getResponseContent().equals("[]")) {
                return pppoeName;
            }
            // get userAccount
            pppoeName = getAccount(userUuid, response);
            return pppoeName;
        } catch (ServiceException e) {
            RUNLOGGER.error("[incremental] Error when sending request to ProactiveMaintainService.");
            return pppoeName;
        }
    }

    /**
     * getAccount
     * @param userUuid String
     * @param response RestfulResponse response
     * @return String userAccount
     */
    private String getAccount(String userUuid, RestfulResponse response) {
        // Every record is scanned. When several records carry the uuid, the last one's account
        // wins; when none match, null is returned, so the public method can return null instead of
        // "".
        List<RMDataBean> rmDataBeanList = JsonUtil.jsonToList(response.getResponseContent(), RMDataBean.class);
        String pppoeName = null;
        for (RMDataBean rmDataBeanRsp : rmDataBeanList) {
            if (userUuid.equals(rmDataBeanRsp.getUserUuid())) {
                pppoeName = rmDataBeanRsp.getBandAccount();
            }
        }
        return pppoeName;
    }

    @Override
    public String getLinkInfoByNeUuid(HttpContext httpContext, String neUuid) throws ServiceException {
        return groupfaultService.getLinkInfoByNeUuid(neUuid);
    }
}
