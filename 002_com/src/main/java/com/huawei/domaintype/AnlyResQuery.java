/*
 * Fetches resource records from the inventory service by matching one id property against a set of
 * values, splitting the values into chunks of ID_PARTITION_SIZE so each remote call carries at
 * most that many. queryByRelationIds is the only public entry point. It builds the property list
 * once through addDefaultQueryPropertyNames, then calls query for each chunk and joins the
 * results. query calls PerfInvService.queryInventory and passes the returned key-to-record map to
 * addResInsId, which puts each record's key into RES_INS_ID when the record lacks it. A failed
 * chunk is logged and adds nothing, and the remaining chunks still run.
 */
package com.huawei.domaintype;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.bsp.remoteservice.exception.ServiceException;
import com.huawei.nce.anly.inv.cbb.InvResType;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvDatas;
import com.huawei.nce.anly.inv.cbb.anlyinv.PerfInvService;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 精准根据id，从ANLY获取多个资源详细信息
 * 1. 每次最多获取50个id的资源详细信息
 * 2. 每次获取可以预取一些属性名字，默认预取res_ins_id、commonuuid、dsrcResID
 *
 */
public final class AnlyResQuery {
    private static final Logger LOGGER = OssLogFactory.getLogger(AnlyResQuery.class);

    /**
     * 基于ANLY的id属性，从ANLY获取多个资源详细信息的id分区最大值
     */
    private static final int ID_PARTITION_SIZE = 50;

    private AnlyResQuery() {
    }

    /**
     * isFirstElement only controls the start and end logging, so the full response is logged for
     * the first chunk and later chunks are not. Adding the defaults to propertyNames again does no
     * harm because the immutable set drops duplicates.
     */
    private static Collection<Map<String, Object>> query(InvResType resType,
            Set<String> propertyNames, Map<String, Object> filter, boolean isFirstElement) {
        if (MapUtils.isEmpty(filter)) {
            LOGGER.error("filter is empty. resType={}", resType);
            return Collections.emptyList();
        }
        Set<String> queryPropertyNames = addDefaultQueryPropertyNames(propertyNames, null);
        PerfInvDatas perfInvDatas;
        try {
            if (isFirstElement) {
                LOGGER.warn("queryInventory start. resType={}, filter={}", resType, filter);
            }
            perfInvDatas = PerfInvService.queryInventory(resType.getResType(), filter,
                    Lists.newArrayList(queryPropertyNames), null, null);
            if (isFirstElement) {
                LOGGER.info("queryInventory end. perfInvDatas={}", JsonUtil.toJson(perfInvDatas));
            }
        } catch (ServiceException e) {
            LOGGER.error("queryInventory ANLY ex. resType={}, filter={}", resType, filter);
            return Collections.emptyList();
        }
        Map<String, Map<String, Object>> resInsId2Results = perfInvDatas.getDatas();
        return addResInsId(resInsId2Results);
    }

    /**
     * The record maps themselves are returned, not copies, so the RES_INS_ID put here lands in the
     * maps held by perfInvDatas. A key made only of digits is stored as a Long, so key "1024"
     * becomes 1024L, while "ne_7" stays a String. A record that already has RES_INS_ID keeps its
     * own value. Output order follows the iteration order of the returned map.
     */
    private static List<Map<String, Object>> addResInsId(Map<String, Map<String, Object>> resInsId2Results) {
        ArrayList<Map<String, Object>> results = Lists
                .newArrayListWithExpectedSize(resInsId2Results.size());
        for (Map.Entry<String, Map<String, Object>> resInsId2ResultsEntry : resInsId2Results.entrySet()) {
            Map<String, Object> keyValues = resInsId2ResultsEntry.getValue();
            results.add(keyValues);
            Object oldResInsId = keyValues.get(AnlyResourceConstants.RES_INS_ID);
            if (oldResInsId != null) {
                continue;
            }
            String resInsId = resInsId2ResultsEntry.getKey();
            if (StringUtils.isNumeric(resInsId)) {
                keyValues.put(AnlyResourceConstants.RES_INS_ID, Long.valueOf(resInsId));
            } else {
                keyValues.put(AnlyResourceConstants.RES_INS_ID, resInsId);
            }
        }
        return results;
    }

    /**
     * 精准根据id，从ANLY获取多个资源详细信息，每次最多获取50个id的资源详细信息。
     * 如果relationIds为空时，返回空列表
     *
     * @param resType 资源类型
     * @param relationIdName ANLY的id属性名字
     * @param relationIds ANLY的id属性名字的查询值
     * @param queryPropertyNames 需要获取的属性名字
     * @return 资源详细信息
     */
    public static List<Map<String, Object>> queryByRelationIds(InvResType resType,
            String relationIdName, Set<Object> relationIds, Set<String> queryPropertyNames) {
        if (CollectionUtils.isEmpty(relationIds)) {
            LOGGER.error("relationIds is empty. resType={}, relationIdName={}, properties={}",
                    resType, relationIdName, queryPropertyNames);
            return Collections.emptyList();
        }
        // relationIdName is added to the requested properties so each returned record carries the
        // id it matched on, which callers such as queryNeDomainTypes read back.
        Set<String> propertyNames = addDefaultQueryPropertyNames(queryPropertyNames, relationIdName);
        // Ids become strings through String.valueOf before partitioning, so the filter always
        // sends strings; a Long 42 is sent as "42".
        List<String> relationIdStrings = relationIds.stream().map(String::valueOf).collect(Collectors.toList());
        ArrayList<Map<String, Object>> results = Lists.newArrayList();
        // Lists.partition gives consecutive views of at most 50 ids each, so 120 ids become chunks
        // of 50, 50 and 20, which means three remote calls.
        List<? extends List<?>> partitionRelationIdLists = Lists
                .partition(relationIdStrings, ID_PARTITION_SIZE);
        boolean isFirstElement = true;
        for (List<?> partitionRelationIdList : partitionRelationIdLists) {
            ImmutableMap<String, Object> queryFilters = ImmutableMap
                    .of(relationIdName, partitionRelationIdList);
            results.addAll(query(resType, propertyNames, queryFilters, isFirstElement));
            isFirstElement = false;
        }
        return results;
    }

    /**
     * RES_INS_ID, COMMON_UUID and DSRC_RES_ID are always requested first, then the optional
     * relation id name and the caller's properties. Either argument may be null, and the immutable
     * set drops duplicates while keeping the order of first insertion.
     */
    private static Set<String> addDefaultQueryPropertyNames(Set<String> queryPropertyNames,
            String relationIdNames) {
        ImmutableSet.Builder<String> builder = ImmutableSet.<String>builder()
                .add(AnlyResourceConstants.RES_INS_ID, AnlyResourceConstants.COMMON_UUID,
                        AnlyResourceConstants.DSRC_RES_ID);
        if (relationIdNames != null) {
            builder.add(relationIdNames);
        }
        if (queryPropertyNames != null) {
            builder.addAll(queryPropertyNames);
        }
        return builder.build();
    }
}
