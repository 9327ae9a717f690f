package com.misara.srv.utils;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.misara.cbb.common.util.JsonUtil;
import com.misara.cbb.sdk.perfinv.PerfInvDatas;
import com.misara.cbb.sdk.perfinv.PerfInvService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * 调用GP资源服务获取所有的数据，并统一成记录格式
 */
public final class DomainTypeUtil {
    private static final Logger LOGGER = OssLogFactory.getLogger(DomainTypeUtil.class);

    private DomainTypeUtil() {
    }



    private static final int V1_PAGE_SIZE = 50;

    /**
     * 每页数据
     */
    private static final int SIZE_PER_PAGE = 3000;
    /**
     * Fetches the first page of up to 3000 records, then any further pages, merges them by
     * instance id and returns one map per instance holding only its non-empty attributes plus that
     * id under "res_ins_id".
     */
    public static List<Map<String, Object>> getGPInv(String resType, List<String> attrs,
                                                     Map<String, Object> queryParam, List<String> dsrcIDList) {
        List<Map<String, Object>> result = new ArrayList<>();
        try {
            PerfInvDatas perfInvDatas = PerfInvService.queryInventory(resType,
                    SIZE_PER_PAGE, 1,
                    queryParam, attrs, null, null, dsrcIDList, null);
            Map<String, Map<String, Object>> data = new HashMap<>(1);
            // Pages are merged by instance id, so an id repeated on a later page replaces the
            // earlier record.
            data.putAll(perfInvDatas.getDatas());
            // Requests follow-up pages while the records already covered are fewer than the total;
            // for a total of 7000, pages 2 and 3 are fetched, and the loop stops at pageNum 3
            // because 9000 is not below 7000.
            for (int pageNum = 1; (pageNum * SIZE_PER_PAGE) < perfInvDatas.getTotalCount(); pageNum++) {
                PerfInvDatas tmpInv = PerfInvService.queryInventory(resType, SIZE_PER_PAGE, pageNum + 1,
                        queryParam, attrs, null, null, dsrcIDList, null);
                data.putAll(tmpInv.getDatas());
            }
            for (Map.Entry<String, Map<String, Object>> entry : data.entrySet()) {
                Map<String, Object> d = entry.getValue();
                Map<String, Object> t = new HashMap<>(d.size());
                for (Map.Entry<String, Object> e : d.entrySet()) {
                    // Attributes whose value prints as an empty string are dropped.
                    if (!StringUtils.isEmpty(e.getValue().toString())) {
                        t.put(e.getKey(), e.getValue());
                    }
                }
                // An instance left with no attributes after filtering is omitted, and the id is
                // added only after filtering so it cannot make an empty record count as non-empty.
                if (!t.isEmpty()) {
                    t.put("res_ins_id", entry.getKey());
                    result.add(t);
                }
            }
        } catch (ServiceException e) {
            // The result list is filled only after every page succeeds, so any failed page makes
            // the method return an empty list.
            LOGGER.warn("get data error", e);
        }
        return result;
    }


    public static Map<String, Map<String, Object>> queryInventory(String resType, String property, List<String> values, List<String> srcColumns) {
        LOGGER.info("queryInventory parameter : {}", JsonUtil.toJson(values));
        LOGGER.info("queryInventory parameter resType and property : {},{}", resType, property);
        Map<String, Map<String, Object>> neDatas = Maps.newHashMap();
        // Filter values go out in batches of 50; 120 values give three calls with 50, 50 and 20
        // values, and an empty list gives no call and an empty map.
        List<List<String>> valuesPartition = Lists.partition(values, DomainTypeUtil.V1_PAGE_SIZE);
        valuesPartition.forEach(valuelist -> {
            Map<String, Map<String, Object>> neDatasPart = Maps.newHashMap();
            Map<String, Object> filter = ImmutableMap.of(property, valuelist);
            try {
                neDatasPart = com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService.queryInventory(resType, filter, srcColumns, null, null).getDatas();
            } catch (ServiceException e) {
                // A failed batch adds nothing but the remaining batches still run, so the result
                // can be partial.
                LOGGER.warn("query inventory failed!");
            }
            neDatasPart.entrySet().forEach(entry -> {
                // Later batches overwrite entries with the same key.
                neDatas.put(entry.getKey(), entry.getValue());
            });
        });
        LOGGER.info("[queryInventory result]:{}", JsonUtil.toJson(neDatas));
        return neDatas;
    }


}
