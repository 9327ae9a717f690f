/*
 * Fetches layer-2 topology links from a REST discovery service and returns them as lists of string
 * maps. queryTopoLinkDisc fixes a page size and calls queryTlDiscBatch once per page.
 * queryTlDiscBatch parses the raw body returned by queryTlDiscBatchOraginal, which sends a GET
 * built by buildTlRestParam and logs the request and response. Failure paths log and return the
 * text "{}" instead of throwing. The class holds no mutable state and cannot be instantiated.
 */
package com.huawei.misara.cbb.alarm.invmanage;

import com.alibaba.fastjson.JSON;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.bsp.roa.util.restclient.RestfulOptions;
import com.huawei.bsp.roa.util.restclient.RestfulParametes;
import com.huawei.bsp.roa.util.restclient.RestfulResponse;
import com.huawei.misara.cbb.alarm.invmanage.model.Order;
import com.huawei.misara.cbb.alarm.invmanage.model.OrderDirectEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.TopoLinkReq;
import com.misara.cbb.common.resthelper.RestfulProxy;
import com.misara.cbb.sdk.json.JSONParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 适配库存查询相关的接口
 *
 */
public final class DiscoveryQuery {

    private static final Logger LOG = OssLogFactory.getLogger(DiscoveryQuery.class);

    private DiscoveryQuery() {}

    private static final String URL_TOPOLINK_DISCOVERY = "/rest/svc/l2linkdscv/v2/topolinks/";

    /**
     * A batch of exactly this size is taken to mean more pages may follow.
     */
    private static final int TOPOLINK_BATCH_SIZE = 500;

    /**
     * topolink分批次逐批查询以降低内存压力，会转化成多次restful查询
     *
     * @param param 查询条件
     * @return 所有批次的topolink
     */
    public static List<Map<String, String>> queryTopoLinkDisc(TopoLinkReq param) {
        List<Map<String, String>> topoLinks = new ArrayList<>();
        // Page size and number are set on the object returned by copy(), not on param directly.
        TopoLinkReq paramCopy = param.copy();
        int curBatchNum = 0;
        paramCopy.setPageSize(TOPOLINK_BATCH_SIZE);
        List<Map<String, String>> topoLinksBatch;
        do {
            // Pages start at 0 and the number is incremented after use. For 1,200 links, pages 0
            // and 1 return 500 each and page 2 returns 200, ending the loop after three requests
            // with 1,200 results.
            paramCopy.setPagenum(curBatchNum++);
            topoLinksBatch = queryTlDiscBatch(paramCopy);
            // A null or empty batch ends paging at once. For exactly 1,000 links this is how the
            // loop stops, on the third request.
            if (topoLinksBatch == null || topoLinksBatch.isEmpty()) {
                return topoLinks;
            }
            topoLinks.addAll(topoLinksBatch);
        }
        while (!topoLinksBatch.isEmpty() && topoLinksBatch.size() == TOPOLINK_BATCH_SIZE);
        return topoLinks;
    }

    /**
     * Fetches and parses a single page. The cast is unchecked, so the list elements are not
     * verified to be string maps.
     */
    public static List<Map<String, String>> queryTlDiscBatch(TopoLinkReq param) {
        String content = queryTlDiscBatchOraginal(param);
        return (List<Map<String, String>>)JSONParser.parseObjectClass(content, List.class);
    }

    public static String queryTlDiscBatchOraginal(TopoLinkReq param) {
        RestfulOptions options = new RestfulOptions();
        // 30 * 60 * 1000 evaluates to 1,800,000, thirty minutes when read as milliseconds.
        options.setRestTimeout(30 * 60 * 1000);
        RestfulParametes restParametes = buildTlRestParam(param);
        if (LOG.isInfoEnabled()) {
            LOG.info("query topolinks request: {}.", JSON.toJSONString(restParametes));
        }
        RestfulResponse restRsp = null;
        try {
            // The link type is appended as the last path segment, so a type T gives
            // "/rest/svc/l2linkdscv/v2/topolinks/T".
            restRsp = RestfulProxy.get(URL_TOPOLINK_DISCOVERY + param.getLinkType(), restParametes, options);
        } catch (ServiceException e) {
            LOG.error("query topolinks exception, request {}", JSON.toJSONString(restParametes));
            // Only the request is logged on a transport failure, and the caller receives "{}".
            return "{}";
        }
        if (LOG.isInfoEnabled()) {
            LOG.info("query topolinks result: {}.", JSON.toJSONString(restRsp));
        }
        // Any status other than exactly 200, including other 2xx codes, is treated as a failure.
        if (restRsp.getStatus() != 200) {
            LOG.error("query topolinks error, request {}, reponse {}", JSON.toJSONString(restParametes),
                JSON.toJSONString(restRsp));
            return "{}";
        }

        // A null body is also caught here, because StringUtils.isEmpty is true for null.
        if (StringUtils.isEmpty(restRsp.getResponseContent())) {
            LOG.error("query topolinks error, request {}, reponse {}", JSON.toJSONString(restParametes),
                JSON.toJSONString(restRsp));
            return "{}";
        }
        return restRsp.getResponseContent();
    }

    private static RestfulParametes buildTlRestParam(TopoLinkReq param) {
        RestfulParametes restParametes = new RestfulParametes();
        restParametes.putHttpContextHeader("Content-Type", "application/json;charset=UTF-8");
        // Page size and number are sent as decimal strings in query parameters.
        restParametes.put("pagesize", Integer.toString(param.getPageSize()));
        restParametes.put("pagenum", Integer.toString(param.getPagenum()));
        if (param.getFields() != null) {
            StringBuffer sb = new StringBuffer();
            for (String filed : param.getFields()) {
                sb.append(filed).append(',');
            }
            // Drops the trailing comma, so fields ["a","b"] become "a,b". An empty list still
            // sends an empty fields parameter.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            restParametes.put("fields", sb.toString());
        }
        if (param.getFilter() != null) {
            // The filter object is sent as a fastjson-serialized JSON string.
            restParametes.put("filter", JSON.toJSONString(param.getFilter()));
        }
        if (param.getSort() != null) {
            StringBuffer sb = new StringBuffer();
            for (Order order : param.getSort()) {
                // Descending columns get a '-' prefix, so name ascending then time descending
                // becomes "name,-time". A null direction counts as ascending, because
                // DESC.equals(null) is false.
                if (OrderDirectEnum.DESC.equals(order.getDirect())) {
                    sb.append('-').append(order.getColumn()).append(',');
                } else {
                    sb.append(order.getColumn()).append(',');
                }
            }
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            restParametes.put("sort", sb.toString());
        }
        return restParametes;
    }

}
