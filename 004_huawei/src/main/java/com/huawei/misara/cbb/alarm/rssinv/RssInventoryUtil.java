/*
 * Queries inventory objects from a REST resource service and returns every page of matching
 * records as a list of attribute maps. Public overloads turn an attribute list, a filter map and a
 * page size into an RssInvReq through RssInvReqConstruct, then hand it to a GET loop or a POST
 * loop. Both loops resend the request with the marker from the last truncated response, appending
 * each page's objList, until a response is not truncated, holds no objects, or fails. The request
 * object is state shared across rounds: its marker is overwritten each round, so after a call it
 * carries the last marker received.
 */
package com.huawei.misara.cbb.alarm.rssinv;

import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.ACCEPT;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.APPLICATION_JSON;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.CLASS_NAME;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.CONDITION;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.CONTENT_SELECT;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.CONTENT_SELECTOR;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.CONTENT_TYPE;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.LIMIT;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.MARKER;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.MAX_LIMIT;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.ORDER_BY;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.QUERY_RES_POST_URL;
import static com.huawei.misara.cbb.alarm.rssinv.common.RssConstants.QUERY_RES_URL;

import com.huawei.bsp.biz.rest.RestAdapter;
import com.huawei.bsp.biz.rest.RestfulBackendProxy;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.rssinv.model.RssInvReq;
import com.huawei.misara.cbb.alarm.rssinv.model.RssInvReqConstruct;
import com.huawei.misara.cbb.alarm.rssinv.model.RssInvRsp;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class RssInventoryUtil {

    private static final Logger LOGGER = LoggerFactory.getLogger(RssInventoryUtil.class);

    /**
     * 调RSS资源
     *
     * @param resourceName    资源名称
     * @param supportAttrList 资源content-selector参数
     * @param filterMap       条件参数 key:查询条件属性,value:查询条件值
     * @return 返回查询结果集 key:属性,value:属性对应值
     * @see RssInventoryUtil#getResourceFromRSS(String, List, Map, int)
     */
    public static List<Map<String, Object>> getResourceFromRSS(String resourceName, List<String> supportAttrList, Map<String, Object> filterMap) {
        // Uses MAX_LIMIT (1000) as the page size; the loop keeps fetching pages while responses
        // are truncated, so this sizes each request and does not cap the total returned.
        return getResourceFromRSS(resourceName, supportAttrList, filterMap, MAX_LIMIT);
    }

    /**
     * 调RSS资源
     *
     * @param resourceName    资源名称
     * @param supportAttrList 资源content-selector参数
     * @param filterMap       条件参数 key:查询条件属性,value:查询条件值
     * @param limit           需要查询的条目个数
     * @return 返回查询结果集 key:属性,value:属性对应值
     */
    public static List<Map<String, Object>> getResourceFromRSS(String resourceName,
        List<String> supportAttrList,
        Map<String, Object> filterMap,
        int limit) {
        // A null or empty filterMap yields a request without a condition, and fomat2Json then
        // sends null for the condition parameter.
        RssInvReq invResReq = RssInvReqConstruct.constructSimpleRequest(supportAttrList, filterMap, limit);
        return getInventoryFromRSS(resourceName, invResReq);
    }

    /**
     * 调RSS资源(Post)
     *
     * @param resourceName    资源名称
     * @param supportAttrList 资源content-selector参数
     * @param filterMap       条件参数 key:查询条件属性,value:查询条件值
     * @return 返回查询结果集 key:属性,value:属性对应值
     * @see RssInventoryUtil#getResourceFromRSSByPost(String, List, Map, int)
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(String resourceName, List<String> supportAttrList, Map<String, Object> filterMap) {
        return getResourceFromRSSByPost(resourceName, supportAttrList, filterMap, MAX_LIMIT);
    }

    /**
     * 调RSS资源(Post)
     *
     * @param resourceName    资源名称
     * @param supportAttrList 资源content-selector参数
     * @param filterMap       条件参数 key:查询条件属性,value:查询条件值
     * @param limit           需要查询的条目个数
     * @return 返回查询结果集 key:属性,value:属性对应值
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(String resourceName,
        List<String> supportAttrList,
        Map<String, Object> filterMap,
        int limit) {
        RssInvReq invResReq = RssInvReqConstruct.constructSimpleRequest(supportAttrList, filterMap, limit);
        return getInventoryFromRSSByPost(resourceName, invResReq);
    }

    /**
     * RSS复杂查询客户端.
     *
     * @param respurceName    resource's name
     * @param supportAttrList resource's selector list
     * @param filterMap       complex filterMap
     * @return 返回查询结果集 key:属性,value:属性对应值
     * @see RssInventoryUtil#getComplexResourceFromRSS(String, List, Map, int)
     */
    public static List<Map<String, Object>> getComplexResourceFromRSS(String respurceName, List<String> supportAttrList,
        Map<String, Map<String, Object>> filterMap) {
        return getComplexResourceFromRSS(respurceName, supportAttrList, filterMap, MAX_LIMIT);
    }

    /**
     * RSS复杂查询客户端
     *
     * @param resourceName    资源名称
     * @param supportAttrList 资源content-selector参数
     * @param filterMap       复杂查询key1:属性，key2：查询类型，value：属性值
     * @param limit           需要查询的条目个数
     * @return 返回查询结果集 key:属性,value:属性对应值
     */
    public static List<Map<String, Object>> getComplexResourceFromRSS(String resourceName,
        List<String> supportAttrList, Map<String, Map<String, Object>> filterMap, int limit) {
        RssInvReq invResReq = RssInvReqConstruct.constructComplexRequest(null, filterMap, limit);
        return getInventoryFromRSS(resourceName, invResReq);
    }

    private static List<Map<String, Object>> getInventoryFromRSS(String resourceName, RssInvReq invReq) {
        // Returns null here, unlike the POST path which returns an empty list, so callers of the
        // GET overloads must handle a null result.
        if (StringUtils.isEmpty(resourceName) || null == invReq) {
            LOGGER.error("[RssInv]resourceName is null or invReq is null. plz check...");
            return null;
        }
        LOGGER.warn("[RssInv]request content: {}", JsonUtil.toJson(invReq));
        RestfulParametes restfulParametes;
        RestfulResponse response;
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            // page through the results with the marker until the response is no longer truncated
            do {
                // Parameters are rebuilt every round so that only the marker set at the end of the
                // previous round is sent; the first round has no marker and omits that parameter.
                restfulParametes = new RestfulParametes();
                restfulParametes.getHeaderMap().put(CONTENT_TYPE, APPLICATION_JSON);
                restfulParametes.getHeaderMap().put(ACCEPT, APPLICATION_JSON);
                restfulParametes.getParamMap().put(LIMIT, String.valueOf(invReq.getLimit()));
                restfulParametes.getParamMap().put(CONTENT_SELECTOR, fomat2Json(invReq.getContentSelector()));
                restfulParametes.getParamMap().put(ORDER_BY, fomat2Json(invReq.getOrderBy()));
                restfulParametes.getParamMap().put(CONDITION, fomat2Json(invReq.getCondition()));
                if (StringUtils.isNotEmpty(invReq.getMarker())) {
                    restfulParametes.getParamMap().put(MARKER, invReq.getMarker());
                }
                String url = QUERY_RES_URL + resourceName;
                // The GET target is QUERY_RES_URL plus the resource name, e.g. "myClass" gives
                // /rest/resource/v3/instances/objects/myClass.
                response = new RestAdapter(RestfulBackendProxy.getRestful()).get(url, restfulParametes);
                // A non-good response ends paging but keeps the pages already gathered, so a
                // failure after the first page returns a partial list.
                if (!RestRspUtil.isGoodRsp(response)) {
                    LOGGER.error("[RssInv]the response of U2020 resource is not ok, status:{}", response.getStatus());
                    break;
                }
                RssInvRsp invRsp = (RssInvRsp)JsonUtil.fromJson(response.getResponseContent(), RssInvRsp.class);
                // A null parse result or an empty page also ends paging with what has been
                // collected.
                if (invRsp == null || CollectionUtils.isEmpty(invRsp.getObjList())) {
                    break;
                }
                result.addAll(invRsp.getObjList());
                // Only a truncated response continues; its marker is written back into invReq,
                // changing the caller-built request, and is picked up by the next round's
                // parameters.
                if (!invRsp.getIsTruncated()) {
                    break;
                }
                invReq.setMarker(invRsp.getMarker());
            } while (true);
        } catch (ServiceException e) {
            // A ServiceException from any round discards all pages gathered so far and returns an
            // empty list; other exceptions propagate to the caller.
            LOGGER.error("[RssInv]Exception while sync resource or relation data.{}", e.getMessage());
            return Collections.emptyList();
        }
        LOGGER.warn("[RssInv]end to get U2020 resource.resType is {},result:{}", resourceName, result.size());
        return result;
    }

    private static List<Map<String, Object>> getInventoryFromRSSByPost(String resourceName, RssInvReq invReq) {
        if (StringUtils.isEmpty(resourceName) || null == invReq) {
            LOGGER.error("post resourceName is null or invReq is null. plz check...");
            return Collections.emptyList();
        }
        LOGGER.warn("[RssInv]post request content: {}", JsonUtil.toJson(invReq));
        RestfulParametes restfulParametes;
        RestfulResponse response;
        String url;
        List<Map<String, Object>> result = new ArrayList<>();
        // Same paging scheme as the GET loop, but the whole request, marker included, is
        // serialized as the JSON body each round, so the updated marker reaches the service
        // through the body.
        while (true) {
            try {
                restfulParametes = new RestfulParametes();
                restfulParametes.putHttpContextHeader(CONTENT_TYPE, APPLICATION_JSON);
                restfulParametes.putHttpContextHeader(ACCEPT, APPLICATION_JSON);
                // String.replace swaps every occurrence of the text contentSelector in the
                // serialized request, including any inside filter values, not only the field name.
                String jsonStr = JsonUtil.toJson(invReq);
                // the service expects "content-selector" in the body
                jsonStr = jsonStr.replace(CONTENT_SELECT, CONTENT_SELECTOR);
                restfulParametes.setRawData(jsonStr);
                // The {className} placeholder is replaced by the resource name, e.g. "myClass"
                // gives /rest/resource/v3/instances/objects/myClass/actions/query.
                url = QUERY_RES_POST_URL.replace(CLASS_NAME, resourceName);
                response = new RestAdapter(RestfulBackendProxy.getRestful()).post(url, restfulParametes);
                // Unlike the GET loop, a bad response here drops earlier pages and returns an
                // empty list.
                if (!RestRspUtil.isGoodRsp(response)) {
                    LOGGER.error("the post response of U2020 {} is not ok, status:{}", resourceName, response.getStatus());
                    return Collections.emptyList();
                }
                RssInvRsp invRsp = (RssInvRsp)JsonUtil.fromJson(response.getResponseContent(), RssInvRsp.class);
                // An empty or unparsable page ends the loop and returns what was collected; on the
                // first round that is an empty list.
                if (invRsp == null || CollectionUtils.isEmpty(invRsp.getObjList())) {
                    LOGGER.error("the post response of U2020 {} resource is null.", resourceName);
                    break;
                }
                result.addAll(invRsp.getObjList());
                if (!invRsp.getIsTruncated()) {
                    break;
                }
                invReq.setMarker(invRsp.getMarker());
            } catch (ServiceException e) {
                // Caught inside the loop but returns at once, so any pages gathered are discarded.
                LOGGER.error("post Exception while get {} resource data.{}", resourceName, e.getMessage());
                return Collections.emptyList();
            }
        }
        LOGGER.warn("[RssInv]post end to get U2020 resource.resType is {},result:{}", resourceName, result.size());
        return result;
    }

    /**
     * Returns null for a null object or one whose toString is empty, otherwise its JSON; an empty
     * list prints as "[]" (length 2), so it is sent as "[]" rather than null.
     */
    private static String fomat2Json(Object obj) {
        if (null == obj || obj.toString().length() == 0) {
            return null;
        }
        return JsonUtil.toJson(obj);
    }
}
