/*
 * Stand-in for the NCE analyzer inventory CBB query service. Reads the inventory service over REST:
 * GET /rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/{resType} with the query parameters
 * propertyList, filterMap, orderByProps (JSON), order, pageNumber (from 0) and sizePerPage; the answer is
 * {"errorCode": 0, "data": {id: {property: value}}, "currentBatchCount": n, "totalRecords": n}.
 */
package com.huawei.nce.anly.inv.cbb.anlyinv;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.InvRest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inventory queries.
 */
public final class PerfInvService {
    private static final String URL = "/rest/perfinvolapanlyservice/v1/invdata/solutiontype/all/resspec/";

    private static final int PAGE_SIZE = 1000;

    private PerfInvService() {
    }

    /**
     * Reads all resources of a type that match a filter, page by page.
     *
     * @param resType resource type
     * @param filter property to value (a list value means "one of")
     * @param properties properties to return
     * @param orderByProps properties to sort by (may be null)
     * @param order asc or desc (may be null)
     * @return the resources by instance id
     * @throws ServiceException when the inventory service fails
     */
    public static PerfInvDatas queryInventory(String resType, Map<String, Object> filter, List<String> properties,
        List<String> orderByProps, String order) throws ServiceException {
        PerfInvDatas result = new PerfInvDatas();
        int page = 0;
        while (true) {
            Map<String, Object> rsp = queryPage(resType, filter, properties, orderByProps, order, page++);
            Object data = rsp.get("data");
            int count = 0;
            if (data instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                    result.getDatas().put(String.valueOf(entry.getKey()), toRow(entry.getValue()));
                    count++;
                }
            }
            Object total = rsp.get("totalRecords");
            result.setTotalCount(total instanceof Number ? ((Number) total).longValue() : result.getDatas().size());
            if (count < PAGE_SIZE) {
                return result;
            }
        }
    }

    private static Map<String, Object> queryPage(String resType, Map<String, Object> filter,
        List<String> properties, List<String> orderByProps, String order, int page) throws ServiceException {
        Map<String, String> query = new HashMap<>();
        try {
            query.put("propertyList", InvRest.MAPPER.writeValueAsString(properties));
            query.put("filterMap", InvRest.MAPPER.writeValueAsString(filter));
            if (orderByProps != null) {
                query.put("orderByProps", InvRest.MAPPER.writeValueAsString(orderByProps));
                query.put("order", order);
            }
        } catch (JsonProcessingException e) {
            throw new ServiceException("query can not be written as JSON", e);
        }
        query.put("pageNumber", Integer.toString(page));
        query.put("sizePerPage", Integer.toString(PAGE_SIZE));
        Map<String, Object> rsp = InvRest.call("GET", URL + resType, query, null,
            new TypeReference<Map<String, Object>>() { });
        Object code = rsp.get("errorCode");
        if (code instanceof Number && ((Number) code).intValue() != 0) {
            throw new ServiceException("inventory query of " + resType + " failed with code " + code);
        }
        return rsp;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> toRow(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }
}
