/*
 * Stand-in for the NCE analyzer inventory CBB reader of the RSS resource store. Pages over REST through
 * POST /rest/resource/v3/instances/objects/{className}/actions/query with
 * {"limit", "marker", "content-selector": [..], "orderBy": [{"field": "resId", "asc": "true"}],
 *  "condition": {"filter": {"logOp": "and", "simple": [{"name", "operator", "value"}]}}}
 * until the answer {"isTruncated", "marker", "objList": [..]} is no longer truncated.
 */
package com.huawei.nce.anly.inv.cbb.rssinv;

import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.InvRest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * RSS resource queries.
 */
public final class RSSInvQueryUtil {
    private static final Logger LOGGER = LoggerFactory.getLogger(RSSInvQueryUtil.class);

    private static final String URL = "/rest/resource/v3/instances/objects/%s/actions/query";

    private static final int LIMIT = 1000;

    private RSSInvQueryUtil() {
    }

    /**
     * Reads all resources of a class that match the filters.
     *
     * @param className RSS class name
     * @param contentSelector attributes to return
     * @param simpleFilter attribute to value (a collection means "in")
     * @param complexFilter attribute to {operator: value}
     * @return one map per resource, empty when RSS fails
     */
    public static List<Map<String, Object>> getResourceFromRSSByPost(String className, List<String> contentSelector,
        Map<String, Object> simpleFilter, Map<String, Map<String, Object>> complexFilter) {
        List<Map<String, Object>> simple = new ArrayList<>();
        simpleFilter.forEach((name, value) ->
            simple.add(express(name, value instanceof Collection ? "in" : "equal", value)));
        complexFilter.forEach((name, ops) -> ops.forEach((op, value) -> simple.add(express(name, op, value))));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("limit", LIMIT);
        body.put("content-selector", contentSelector);
        Map<String, Object> order = new HashMap<>();
        order.put("field", "resId");
        order.put("asc", "true");
        body.put("orderBy", Collections.singletonList(order));
        if (!simple.isEmpty()) {
            Map<String, Object> filter = new HashMap<>();
            filter.put("logOp", "and");
            filter.put("simple", simple);
            body.put("condition", Collections.singletonMap("filter", filter));
        }
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            while (true) {
                Map<String, Object> rsp = InvRest.call("POST", String.format(URL, className), body,
                    new TypeReference<Map<String, Object>>() { });
                Object objList = rsp.get("objList");
                if (!(objList instanceof List) || ((List<?>) objList).isEmpty()) {
                    break;
                }
                for (Object obj : (List<?>) objList) {
                    result.add(toRow(obj));
                }
                if (!Boolean.TRUE.equals(rsp.get("isTruncated"))) {
                    break;
                }
                body.put("marker", rsp.get("marker"));
            }
        } catch (ServiceException e) {
            LOGGER.error("query RSS {} failed: {}", className, e.getMessage());
            return Collections.emptyList();
        }
        return result;
    }

    private static Map<String, Object> express(String name, String operator, Object value) {
        Map<String, Object> express = new LinkedHashMap<>();
        express.put("name", name);
        express.put("operator", operator);
        express.put("value", value);
        return express;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toRow(Object obj) {
        return obj instanceof Map ? (Map<String, Object>) obj : new HashMap<>();
    }
}
