/*
 * Wraps calls to an inventory REST service for paged property data, records that were added,
 * deleted or modified, relations between resources, and record counts. Each public method builds
 * request parameters, calls RestfulProxy with a 30-minute timeout, and checks for HTTP 200 and a
 * zero error code in the body. On failure it logs the request and returns null or an empty result.
 * queryData and qryInventoryData call single-page helpers in a loop and merge each page into one
 * map, so a later page replaces an earlier entry with the same key. formRequest and addStatusCond
 * turn Condition lists into an InvFilter whose criteria string refers to each condition by its
 * generated id.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.biz.util.CollectionUtil;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.invmanage.model.CondRelatEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvCountReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvCountRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAdd;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataRestReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.InvRelationReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvRelationRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;
import com.huawei.utraffic.cbb.alarm.util.CommUtil;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.common.util.RestRspUtil;
import com.misara.cbb.data.inventory.InvCondition;
import com.misara.cbb.data.inventory.InvFilter;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 库存查询类
 *
 */
public final class InventoryQuery {
    private static final Logger LOG = OssLogFactory.getLogger(InventoryQuery.class);

    /**
     * POST endpoint shared by the added-data and history queries, with the request carried as a
     * JSON body.
     */
    private static final String URL_INV_DATA_ADD = "/rest/perfinvolapanlyservice/v1/inventory";

    /**
     * The resource spec name is appended to this path for each request.
     */
    private static final String URL_INV_DATA =
            "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    private static final String URL_INV_COUNT =
            "/rest/perfinvolapanlyservice/v1/invcount/solutiontype/all/resspec/";

    private static final String URL_RELATION_DATA =
            "/rest/perfinvolapanlyservice/v1/reldata/resspec/";

    /**
     * Maximum number of ids sent in one relation request.
     */
    private static final int RELATION_BATCH_SIZE = 200;

    /**
     * Property name that the added-data queries filter on themselves, replacing any condition the
     * caller gives on it.
     */
    private static final String STATUS = "status";

    /**
     * Page size for both paging loops; queryData also stops once a page returns fewer records than
     * this.
     */
    private static final int DATA_BATCH_SIZE = 500;

    /**
     * Body error code that marks a successful response.
     */
    private static final int INV_RSP_SUC_CODE = 0;

    /**
     * Only static methods, so no instances are needed.
     */
    private InventoryQuery() {

    }

    /**
     * 查询库存数据
     *
     * @param param 查询参数
     * @return 库存数据
     */
    public static Map<Long, Map<String, Object>> queryData(InvDataRestReq param) {
        // Page size and page number are set on the copy instead of on param.
        InvDataRestReq paramCopy = param.copy();
        Map<Long, Map<String, Object>> rspData = new HashMap<Long, Map<String, Object>>();
        int curBatchNum = 0;
        paramCopy.setSizePerPage(DATA_BATCH_SIZE);
        int curBatchDataCount = 0;
        // Requests pages 0, 1, 2 and so on until one returns fewer than 500 records. For example,
        // 1200 records give pages of 500, 500 and 200, which is three requests. A failed page sets
        // the count to 0, which ends the loop and keeps the pages already merged.
        do {
            paramCopy.setPageNumber(curBatchNum++);
            InvDataRestRsp invDataRestRsp = queryDataBatch(paramCopy);
            if (invDataRestRsp == null || invDataRestRsp.getData() == null) {
                LOG.error("query LJ resource null, request {}", JsonUtil.toJson(param));
                curBatchDataCount = 0;
            } else {
                // Keys are record ids; a duplicate id from a later page replaces the earlier
                // value.
                rspData.putAll(invDataRestRsp.getData());
                curBatchDataCount = invDataRestRsp.getCurrentBatchCount();
            }

        } while (curBatchDataCount >= DATA_BATCH_SIZE);

        return rspData;
    }

    /**
     * 分页查询库存
     *
     * @param param 查询参数
     * @return 当前页库存数据，失败时为null
     */
    public static InvDataRestRsp queryDataBatch(InvDataRestReq param) {
        // A page size of zero or less is rejected before any request is built.
        if (param.getSizePerPage() <= 0) {
            LOG.error("query LJ resource with pagesize 0, request {}", JSON.toJSONString(param));
            return null;
        }
        String url = URL_INV_DATA + param.getResSpecName().getName();
        RestfulOptions options = new RestfulOptions();
        // 30 × 60 × 1000 = 1,800,000 ms, i.e. 30 minutes.
        options.setRestTimeout(30 * 60 * 1000);
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // List and map arguments go out as JSON strings in the query parameters, and numbers as
        // decimal strings.
        restParametes.put("propertyList", JsonUtil.toJson(param.getPropertyList()));
        restParametes.put("filterMap", JsonUtil.toJson(param.getFilterMap()));
        restParametes.put("pageNumber", Integer.toString(param.getPageNumber()));
        restParametes.put("sizePerPage", Integer.toString(param.getSizePerPage()));
        // Sort parameters are sent only when orderByProps is set, and getOrder() is then
        // dereferenced as well.
        if (param.getOrderByProps() != null) {
            restParametes.put("orderByProps", JsonUtil.toJson(param.getOrderByProps()));
            restParametes.put("order", param.getOrder().name());
        }
        // The guard avoids serializing the parameters when info logging is off.
        if (LOG.isInfoEnabled()) {
            LOG.info("query LJ resource request: {}.", JSON.toJSONString(restParametes));
        }
        RestfulResponse restRsp = null;
        try {
            restRsp = RestfulProxy.get(url, restParametes, options);
        } catch (ServiceException e) {
            LOG.error("query LJ resource exception, request {}", JSON.toJSONString(restParametes));
            return null;
        }
        if (restRsp.getStatus() != 200) {
            LOG.error("query LJ resource error, request: {}, reponse: {}, status: {}",
                    JSON.toJSONString(restParametes),
                    restRsp.getResponseContent(),
                    restRsp.getStatus());
            return null;
        }
        InvDataRestRsp invDataRsp = JSONParser
                .parseObjectClass(restRsp.getResponseContent(), InvDataRestRsp.class);
        // A body that parses to null is returned as null. A non-zero error code also gives null,
        // so callers see a single failure value.
        if (invDataRsp != null && invDataRsp.getErrorCode() != INV_RSP_SUC_CODE) {
            LOG.error("query {} LJ resource error, code {}",
                    param.getResSpecName().getName(),
                    invDataRsp.getErrorCode());
            return null;
        }
        return invDataRsp;
    }

    /**
     * 查询库存数据添加的部分
     *
     * @param param 查询参数
     * @return 库存数据
     */
    public static Map<String, Map<String, List<String>>> queryDataAdd(InvDataAddReq param) {
        // Forces the status condition and keeps only the added records from the merged result of
        // all pages.
        return qryInventoryData(param, true).getInvAddedData();
    }

    /**
     * 分页查询库存
     *
     * @param param 查询参数
     * @return 当前页新增数据及迭代位置
     */
    public static InvDataAddRsp queryDataAddBatch(InvDataAddReq param) {
        // Fetches a single page. The caller continues by passing the returned endItr back in
        // param, and on failure gets an empty InvDataAddRsp instead of null.
        InvDataAddRestRsp invRspData = queryInvAddDataBatch(formRequest(param, true));
        InvDataAddRsp rspData = new InvDataAddRsp();
        if (invRspData != null) {
            rspData.setData(invRspData.getInvAddedData());
            rspData.setEndItr(invRspData.getEndItr());
        } else {
            LOG.error("query LJ resource null, request {}", JSON.toJSONString(param));
        }
        return rspData;
    }

    /**
     * 查询库存历史数据
     *
     * @param param 查询参数
     * @return 新增、删除、修改的库存数据
     */
    public static InvDataAdd queryDataHistory(InvDataAddReq param) {
        // Status is not forced, so the caller's status condition is kept and the added, deleted
        // and modified maps are all returned.
        return qryInventoryData(param, false);
    }

    /**
     * 分页查询库存历史数据
     *
     * @param param 查询参数
     * @return 库存数据
     */
    public static InvDataAddRestRsp queryDataHistoryBatch(InvDataAddReq param) {
        // Single page without the status override; returns null when the request fails.
        return queryInvAddDataBatch(formRequest(param, false));
    }

    /**
     * Builds the POST body for one page. The iteration position comes from param.getEndItr(), so
     * the same request can be rebuilt for each page.
     */
    private static InvDataAddRestReq formRequest(InvDataAddReq param, boolean isStatusFixed) {
        InvDataAddRestReq request = new InvDataAddRestReq();
        request.setResSpecType(param.getRestype().getResTypeId());
        request.setInventoryFields(param.getRetColumns());
        request.setLastSynchTime(0L);
        request.setAttrType(0);
        request.setPageSize(DATA_BATCH_SIZE);
        request.setEndItr(param.getEndItr());
        InvFilter filter = new InvFilter();
        List<InvCondition> propCondList = new ArrayList<>();
        String criteria = "";
        StringBuilder sbCriteria = new StringBuilder();
        if (param.getFilter() != null) {
            int condIndex = 0;
            for (Condition cond : param.getFilter()) {
                // When status is forced, the caller's status conditions are dropped, because
                // addStatusCond adds its own.
                if (isStatusFixed && STATUS.equals(cond.getId())) {
                    LOG.warn("query LJ add resource {} ignore query param status with {}",
                            param.getRestype().name(), cond.getValue());
                    continue;
                }

                // Ids are unique within the request. For example, conditions "name" and "type"
                // become condname_0 and condtype_1. Skipped status conditions do not use up an
                // index.
                String conName = "cond" + cond.getId() + "_" + condIndex++;
                filter.setPropCondList(propCondList);
                InvCondition conInv = new InvCondition();
                conInv.setId(conName);
                conInv.setResSpecID(param.getRestype().getResTypeId());
                conInv.setInvProperty(cond.getId());
                conInv.setOperator(cond.getOperator().getOp());
                conInv.setCaseSensitive(true);
                conInv.setValues(cond.getValue());
                propCondList.add(conInv);
                // Criteria refers to conditions by generated id. "name" with next relation and,
                // followed by "type" with none, gives " condname_0 and condtype_1" with a leading
                // space.
                sbCriteria.append(' ').append(conName);
                if (cond.getNextCondRelation() != null) {
                    sbCriteria.append(' ').append(cond.getNextCondRelation().name());
                }
            }
            criteria = sbCriteria.toString();
        }

        // The status condition is added when status is forced or when the caller gave no filter at
        // all. A non-null empty filter without forcing leaves criteria empty.
        if (isStatusFixed || param.getFilter() == null) {
            criteria = addStatusCond(param.getRestype().getResTypeId(), propCondList, criteria);
        }

        filter.setCriteria(criteria);
        filter.setPropCondList(propCondList);
        request.setFilter(filter);
        return request;
    }

    /**
     * Appends a case-sensitive condition that status equals "0" and joins its id to the criteria
     * with and.
     */
    private static String addStatusCond(String resId, List<InvCondition> propCondList, String criteria) {
        InvCondition conInv = new InvCondition();
        conInv.setId("condStatus");
        conInv.setResSpecID(resId);
        conInv.setInvProperty(STATUS);
        conInv.setOperator(OperatorEnum.equal.getOp());
        conInv.setCaseSensitive(true);
        conInv.setValues(Arrays.asList("0"));
        propCondList.add(conInv);
        // With the example above, the result is " condname_0 and condtype_1 and condStatus". With
        // empty criteria it is just "condStatus".
        return StringUtils.isEmpty(criteria)
                ? "condStatus"
                : (criteria + " " + CondRelatEnum.and.name() + " condStatus");
    }

    /**
     * Merges every page of an added-data or history query into one InvDataAdd. Returns an empty
     * result if even the first page fails.
     */
    private static InvDataAdd qryInventoryData(InvDataAddReq param, boolean isStatusFixed) {

        // The copy receives each page's endItr, so the caller's request keeps its own iteration
        // position.
        InvDataAddReq newParam = param.getCopy();
        InvDataAdd rspData = new InvDataAdd();
        InvDataAddRestRsp invRspData = queryInvAddDataBatch(formRequest(newParam, isStatusFixed));
        if (invRspData == null) {
            return rspData;
        }
        processRspData(invRspData, rspData);
        // The page count is totalRecords divided by 500, rounded up. For example, 1200 gives 2
        // with remainder 200, so 3. Because the first page is already fetched, this works as an
        // upper bound on the follow-up requests.
        long batchNum = invRspData.getTotalRecords() / DATA_BATCH_SIZE;
        if (invRspData.getTotalRecords() % DATA_BATCH_SIZE != 0) {
            batchNum = batchNum + 1;
        }

        for (int i = 0; i < batchNum; i++) {
            // Stops when the service reports no further position or when the previous request
            // failed.
            if (invRspData == null || invRspData.getEndItr() == null) {
                break;
            }
            newParam.setEndItr(invRspData.getEndItr());
            invRspData = queryInvAddDataBatch(formRequest(newParam, isStatusFixed));
            if (invRspData != null) {
                processRspData(invRspData, rspData);
            }
        }

        return rspData;

    }

    /**
     * Copies each non-empty map from the page into the matching map of rspData. Those maps must
     * already exist and be mutable for putAll.
     */
    private static void processRspData(InvDataAddRestRsp invRspData, InvDataAdd rspData) {
        Map<String, Map<String, List<String>>> addData = invRspData.getInvAddedData();
        if (addData != null && !addData.isEmpty()) {
            rspData.getInvAddedData().putAll(addData);
        }

        Map<String, Map<String, List<String>>> delData = invRspData.getInvDeletedData();
        if (delData != null && !delData.isEmpty()) {
            rspData.getInvDeletedData().putAll(delData);
        }

        Map<String, Map<String, List<String>>> modifyData = invRspData.getInvModifyData();
        if (modifyData != null && !modifyData.isEmpty()) {
            rspData.getInvModifyData().putAll(modifyData);
        }
    }

    /**
     * Runs one POST for added-data or history pages. It returns the parsed body only when the HTTP
     * status is 200 and the error code is 0, and null otherwise.
     */
    private static InvDataAddRestRsp queryInvAddDataBatch(InvDataAddRestReq request) {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json");
        restParametes.setRawData(JsonUtil.toJson(request));
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(30 * 60 * 1000);
        // 设置获取文件大小
        options.setBodySize(Integer.MAX_VALUE);
        RestfulResponse restRsp = null;
        try {
            restRsp = RestfulProxy.post(URL_INV_DATA_ADD, restParametes, options);
            if (restRsp.getStatus() != 200) {
                LOG.error("query LJ resource add error, request {}, reponse {}, option {}",
                        JSON.toJSONString(restParametes),
                        restRsp.getResponseContent(),
                        JSON.toJSONString(options));
                return null;
            }
            InvDataAddRestRsp invRspData =
                    RestRspUtil.getContent(restRsp, InvDataAddRestRsp.class);
            // A non-zero error code falls through to the log and to the null return at the end.
            if (invRspData.getErrorCode() == INV_RSP_SUC_CODE) {
                return invRspData;
            }
            LOG.error("query LJ resource add error, request {}, reponse {}, option {}",
                    JSON.toJSONString(restParametes),
                    restRsp.getResponseContent(),
                    JSON.toJSONString(options));

        } catch (ServiceException e) {
            // restRsp is non-null here only when the exception came after post returned, for
            // example while parsing the content.
            if (restRsp != null) {
                LOG.error("query LJ resource add exception, request {}, reponse {}, option {}",
                        JSON.toJSONString(restParametes),
                        restRsp.getResponseContent(),
                        JSON.toJSONString(options));
            }
            LOG.error("query LJ resource add exception", e);
        }

        return null;

    }

    /**
     * 查询关联关系
     *
     * @param param 查询参数
     * @return 查询关系
     */
    public static Map<Long, Map<String, Object>> queryRelation(InvRelationReq param) {
        // Never returns null; an empty id list gives an empty map without any request.
        HashMap<Long, Map<String, Object>> rspRelation = new HashMap<>();
        if (CollectionUtil.isEmpty(param.getIdList())) {
            LOG.error("query LJ relation param id empty error: {}.", JSON.toJSONString(param));
            return rspRelation;
        }
        RestfulParametes restParametes = new RestfulParametes();
        String url = URL_RELATION_DATA + param.getResSpecName().getName();
        restParametes.put("dstResType", param.getDstResType().name());
        restParametes
                .putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(30 * 60 * 1000);
        // qry by parent or child
        String idListType = param.isByParent() ? "srcIDList" : "dstIDList";
        // Ids are sent in chunks of RELATION_BATCH_SIZE, one request per chunk. The same parameter
        // object is reused, so each chunk overwrites the previous id list under the same key.
        CommUtil.splitList(param.getIdList(), RELATION_BATCH_SIZE).stream().forEach(subIdList -> {
            restParametes.put(idListType, JsonUtil.toJson(subIdList));
            Map<Long, Map<String, Object>> rspRelBatch = queryRelationBatch(url,
                    restParametes, options);
            if (rspRelBatch != null && !rspRelBatch.isEmpty()) {
                rspRelation.putAll(rspRelBatch);
            }
        });
        return rspRelation;
    }

    /**
     * Returns an empty map on exception, non-200 status or missing content. Parsed data may still
     * be null, which the caller checks.
     */
    private static Map<Long, Map<String, Object>> queryRelationBatch(String url,
            RestfulParametes restParametes, RestfulOptions options) {
        RestfulResponse restRsp;

        try {
            restRsp = RestfulProxy.get(url, restParametes, options);
        } catch (ServiceException e) {
            LOG.error("query LJ relation exception, request {}", JSON.toJSONString(restParametes));
            return new HashMap<>(0);
        }
        if (restRsp.getStatus() != 200) {
            LOG.error("query LJ relation error, request {}, reponse {}, status {}",
                    JSON.toJSONString(restParametes),
                    restRsp.getResponseContent(),
                    restRsp.getStatus());
            return new HashMap<>(0);
        }
        if (restRsp.getResponseContent() == null) {
            LOG.error("query LJ relation error,Content is null, request {}, status {}",
                    JSON.toJSONString(restParametes),
                    restRsp.getStatus());
            return new HashMap<>(0);
        }
        InvRelationRestRsp rsp = (InvRelationRestRsp) JsonUtil
                .fromJson(restRsp.getResponseContent(), InvRelationRestRsp.class);
        return rsp.getData();
    }

    /**
     * 查询数量
     *
     * @param param 查询数量请求
     * @return 查询结果
     */
    public static Integer queryCount(InvCountReq param) {
        // Returns the total record count, or null on any failure.
        String url = URL_INV_COUNT + param.getResSpecName().getName();
        RestfulParametes restParametes = new RestfulParametes();
        restParametes
                .putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        RestfulOptions options = new RestfulOptions();
        options.setRestTimeout(30 * 60 * 1000);
        // List values in the caller's filterMap are replaced in place by their JSON text, and the
        // whole map is then serialized again. So ["a","b"] is sent as the string "[\"a\",\"b\"]"
        // inside filterMap.
        if (param.getFilterMap() != null) {
            param.getFilterMap().entrySet().stream().forEach(elm -> {
                if (elm.getValue() instanceof java.util.List) {
                    elm.setValue(JsonUtil.toJson(elm.getValue()));
                }
            });
            restParametes.put("filterMap", JsonUtil.toJson(param.getFilterMap()));
        }
        RestfulResponse restRsp = null;
        try {
            restRsp = RestfulProxy.get(url, restParametes, options);
        } catch (ServiceException e) {
            LOG.error("query LJ count exception, request {}", JSON.toJSONString(restParametes));
            return null;
        }

        if (restRsp.getStatus() != 200) {
            LOG.error("query LJ relation error, request {}, reponse {}, status {}",
                    JSON.toJSONString(restParametes),
                    restRsp.getResponseContent(),
                    restRsp.getStatus());
            return null;
        }

        InvCountRsp invCountRsp = JsonUtil
                .fromJson(restRsp.getResponseContent(), InvCountRsp.class);
        // Only error code 0 yields a count.
        if (invCountRsp.getErrorCode() != 0) {
            LOG.error("query {} LJ count error, code {}",
                    param.getResSpecName().getName(),
                    invCountRsp.getErrorCode());
            return null;
        }
        return invCountRsp.getTotalRecords();
    }
}
