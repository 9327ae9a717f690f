/*
 * Traces which network elements and interfaces a set of flows passed through. Each request becomes
 * a QueryCondition, and DBDataUtil supplies the interface ids each flow crossed. InvQueryUtil
 * resolves those ids to inventory interfaces and then to network elements, and the results are
 * built into one response entry per flow-interface pair. Two merge passes follow: the first folds
 * entries that share a flow and an element into one element with several interfaces, and the
 * second folds entries that share a flow into one flow with several elements.
 */
package com.huawei.cloudsop.trafficoptimaservice.impl;

import com.alibaba.fastjson.JSON;
import com.huawei.baize.web.base.ipaddress.AddressCheckUtils;
import com.huawei.baize.web.base.ipaddress.AddressCompressUtils;
import com.huawei.bsp.roa.common.HttpContext;
import com.huawei.cloudsop.trafficoptimaservice.delegate.TraceBlockFlowServiceDelegate;
import com.huawei.cloudsop.trafficoptimaservice.model.CountResponse;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowInterface;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowNe;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowReq;
import com.huawei.cloudsop.trafficoptimaservice.model.TraceBlockFlowResp;
import com.huawei.misara.blockflow.model.InvIPInterface;
import com.huawei.misara.blockflow.model.InvNe;
import com.huawei.misara.blockflow.model.QueryCondition;
import com.huawei.misara.blockflow.utils.DBDataUtil;
import com.huawei.misara.blockflow.utils.InvQueryUtil;
import com.huawei.misara.blockflow.utils.StreamUtil;
import com.sqm.cbb.common.util.MapUtils;
import com.misara.cbb.common.log.MisaRaLogger;
import com.misara.cbb.common.log.MisaRaLoggerFactory;
import com.misara.cbb.common.util.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * 网络溯源代理实现
 */
@Component
public class TraceBlockFlowServiceDelegateImpl implements TraceBlockFlowServiceDelegate {
    private static final MisaRaLogger LOGGER =
            MisaRaLoggerFactory.getQuantityLogger(TraceBlockFlowServiceDelegateImpl.class);

    /**
     * Milliseconds per hour (3,600,000), used to turn the configured age time, in hours, into an
     * epoch-millisecond cutoff.
     */
    private static final long HOUR_SECOND = 60 * 60 * 1000L;
    /**
     * Initial capacity of each per-key list in mergeNE.
     */
    private static final int NUM_TEN = 10;

    @Override
    public CountResponse getStatus(HttpContext context) {
        CountResponse resp = new CountResponse();
        int configAgeTime = StreamUtil.queryFlowAgeTime();
        if (configAgeTime == 0) {
            resp.setCount(0);
        } else {
            resp.setCount(1);
        }
        return resp;
    }

    @Override
    public List<TraceBlockFlowResp> traceBlockFlow(HttpContext context,
            List<TraceBlockFlowReq> traceBlockFlowReqList) {
        long startTime = System.currentTimeMillis();
        // Null or empty input returns an empty list before any database or inventory query is
        // made.
        if (CollectionUtils.isEmpty(traceBlockFlowReqList)) {
            LOGGER.error("block flow trace req is null or empty");
            return Collections.emptyList();
        }
        LOGGER.warn("Trace BlockFlow from restful req = {}", JSON.toJSONString(traceBlockFlowReqList));

        // The first map keeps request order and maps each flow id to the interface ids it crossed.
        // The second maps each interface id to the condition that found it, for use in the
        // inventory lookup.
        Map<String, List<String>> flowInterfaceMap = new LinkedHashMap<>();
        Map<String, QueryCondition> queryConditionMap = new HashMap<>();
        Set<String> allIfIds = queryAllIfIds(traceBlockFlowReqList, flowInterfaceMap, queryConditionMap);
        // An empty result at any of the three lookup stages ends the trace with an empty list
        // rather than an error.
        if (allIfIds.isEmpty()) {
            LOGGER.warn("traceBlockFlow failed, can not find any flow");
            return Collections.emptyList();
        }

        // 查询接口
        Map<String, InvIPInterface> invIPInterfaceMap = InvQueryUtil.queryInvIPInterfaces(allIfIds, queryConditionMap);
        if (MapUtils.isEmpty(invIPInterfaceMap)) {
            LOGGER.warn("traceBlockFlow failed, can not find any interfaces");
            return Collections.emptyList();
        }

        // 查询网元
        Map<String, InvNe> invNeMap = InvQueryUtil.queryInvNes(getAllNeIds(invIPInterfaceMap));
        if (MapUtils.isEmpty(invNeMap)) {
            LOGGER.warn("traceBlockFlow failed, can not find any ne");
            return Collections.emptyList();
        }

        // 拼装响应
        List<TraceBlockFlowResp> list = genTraceBlockFlowResp(flowInterfaceMap, invIPInterfaceMap, invNeMap);

        // 合并相同网元，将接口合并
        list = mergeNE(list);

        // 合并相同流
        list = mergeFlow(list);

        long costTime = System.currentTimeMillis() - startTime;
        // The guard avoids serialising the request list to JSON when warn logging is off.
        if (LOGGER.isWarnEnabled()) {
            LOGGER.warn("traceBlockFlow cost: {}ms, traceBlockFlowReqList: {}", costTime,
                    JsonUtil.toJson(traceBlockFlowReqList));
        }
        return list;
    }

    /**
     * Collects the distinct network element ids of all found interfaces; several interfaces on one
     * element add a single id.
     */
    private Set<String> getAllNeIds(Map<String, InvIPInterface> invIPInterfaceMap) {
        Set<String> allNeIds = new HashSet<>();
        for (Map.Entry<String, InvIPInterface> entry : invIPInterfaceMap.entrySet()) {
            InvIPInterface invIPInterface = entry.getValue();
            allNeIds.add(invIPInterface.getNeId());
        }
        return allNeIds;
    }

    /**
     * Runs one flow query per request and fills flowInterfaceMap and queryConditionMap as side
     * effects, returning the union of all interface ids. A request that matches no interface
     * leaves no entry in flowInterfaceMap.
     */
    private Set<String> queryAllIfIds(List<TraceBlockFlowReq> traceBlockFlowReqList,
            Map<String, List<String>> flowInterfaceMap, Map<String, QueryCondition> queryConditionMap) {
        Set<String> allIfIds = new HashSet<>();
        for (TraceBlockFlowReq req : traceBlockFlowReqList) {
            QueryCondition queryCondition = getCondition(req);

            // 查询流
            List<String> ifIdList = DBDataUtil.getInstance().getFlowPassdInterfaceList(queryCondition);
            // When two requests reach the same interface, the later request's condition replaces
            // the earlier one for that id.
            ifIdList.forEach(ifId -> {
                QueryCondition condition = queryConditionMap.put(ifId, queryCondition);
            });
            if (!CollectionUtils.isEmpty(ifIdList)) {
                // Requests that share an id overwrite each other here, so only the last one's
                // interface list is traced, although all of their ids stay in allIfIds.
                flowInterfaceMap.put(req.getId(), ifIdList);
                allIfIds.addAll(ifIdList);
            }
        }
        return allIfIds;
    }

    /**
     * Groups entries by flow id plus their first element's id, then merges each group with
     * doMergeNE. For example, flow F crossing i1 and i2 on element n1 and i3 on n2 arrives as
     * three entries and leaves as F_n1 with [i1, i2] and F_n2 with [i3]. Output order follows
     * HashMap iteration, not input order.
     */
    private List<TraceBlockFlowResp> mergeNE(List<TraceBlockFlowResp> flowList) {
        if (flowList.isEmpty()) {
            return flowList;
        }

        List<TraceBlockFlowResp> mergedFlowList = new ArrayList<>(flowList.size());
        Map<String, List<TraceBlockFlowResp>> neMap = new HashMap<>(flowList.size());
        for (TraceBlockFlowResp flow : flowList) {
            // Each entry from genTraceBlockFlowResp has exactly one element, so get(0) is that
            // element.
            String key = flow.getId() + '_' + flow.getSources().get(0).getId();
            List<TraceBlockFlowResp> list = neMap.computeIfAbsent(key, k -> new ArrayList<>(NUM_TEN));
            list.add(flow);
        }

        for (Map.Entry<String, List<TraceBlockFlowResp>> entry : neMap.entrySet()) {
            List<TraceBlockFlowResp> list = entry.getValue();
            if (!CollectionUtils.isEmpty(list)) {
                TraceBlockFlowResp mergedFlow = doMergeNE(list);
                // Groups whose flow id is null are dropped here.
                if (mergedFlow != null && mergedFlow.getId() != null) {
                    mergedFlowList.add(mergedFlow);
                }
            }
        }
        return mergedFlowList;
    }

    /**
     * Returns the group's first entry after appending the other entries' interfaces to its
     * interface list, so the input objects are changed in place, not copied. Entries with no
     * elements or no interfaces are skipped.
     */
    private TraceBlockFlowResp doMergeNE(List<TraceBlockFlowResp> flowList) {
        if (CollectionUtils.isEmpty(flowList)) {
            return new TraceBlockFlowResp();
        }

        if (flowList.size() == 1) {
            return flowList.get(0);
        }

        TraceBlockFlowResp mergedFlow = flowList.get(0);
        List<TraceBlockFlowInterface> flowInterfaceList = mergedFlow.getSources().get(0).getInterfaces();
        for (int i = 1; i < flowList.size(); i++) {
            TraceBlockFlowResp flow = flowList.get(i);
            List<TraceBlockFlowNe> sources = flow.getSources();
            if (CollectionUtils.isEmpty(sources)) {
                continue;
            }

            List<TraceBlockFlowInterface> interfaces = sources.get(0).getInterfaces();
            if (CollectionUtils.isEmpty(interfaces)) {
                continue;
            }

            flowInterfaceList.addAll(sources.get(0).getInterfaces());
        }
        return mergedFlow;
    }

    /**
     * Second pass: groups by flow id alone, so in the example above F_n1 and F_n2 become one F
     * entry with sources [n1, n2]. Null ids are dropped, and order again follows HashMap
     * iteration.
     */
    private List<TraceBlockFlowResp> mergeFlow(List<TraceBlockFlowResp> flowList) {
        if (flowList.isEmpty()) {
            return flowList;
        }

        List<TraceBlockFlowResp> mergedFlowList = new ArrayList<>(flowList.size());
        Map<String, List<TraceBlockFlowResp>> flowMap = new HashMap<>(flowList.size());
        for (TraceBlockFlowResp flow : flowList) {
            List<TraceBlockFlowResp> list = flowMap.computeIfAbsent(flow.getId(), k -> new ArrayList<>());
            list.add(flow);
        }

        for (Map.Entry<String, List<TraceBlockFlowResp>> entry : flowMap.entrySet()) {
            List<TraceBlockFlowResp> list = entry.getValue();
            if (!CollectionUtils.isEmpty(list)) {
                TraceBlockFlowResp mergedFlow = doMergeFlow(list);
                if (mergedFlow != null && mergedFlow.getId() != null) {
                    mergedFlowList.add(mergedFlow);
                }
            }
        }
        return mergedFlowList;
    }

    /**
     * Like doMergeNE, reuses the first entry and appends the other entries' element lists to its
     * sources.
     */
    private TraceBlockFlowResp doMergeFlow(List<TraceBlockFlowResp> flowList) {
        if (CollectionUtils.isEmpty(flowList)) {
            return new TraceBlockFlowResp();
        }

        if (flowList.size() == 1) {
            return flowList.get(0);
        }

        TraceBlockFlowResp mergedFlow = flowList.get(0);
        for (int i = 1; i < flowList.size(); i++) {
            TraceBlockFlowResp flow = flowList.get(i);
            List<TraceBlockFlowNe> sources = flow.getSources();
            if (CollectionUtils.isEmpty(sources)) {
                continue;
            }
            mergedFlow.getSources().addAll(sources);
        }
        return mergedFlow;
    }

    /**
     * Builds one entry, holding a single element and a single interface, for each interface id of
     * each flow. An id missing from the interface map, or one whose element is missing from the
     * element map, is skipped silently, so a flow can produce no entries.
     */
    private List<TraceBlockFlowResp> genTraceBlockFlowResp(Map<String, List<String>> flowInterfaceMap,
            Map<String, InvIPInterface> invIPInterfaceMap, Map<String, InvNe> invNeMap) {
        List<TraceBlockFlowResp> traceBlockFlowRespList = new ArrayList<>(flowInterfaceMap.size());
        for (Map.Entry<String, List<String>> entry : flowInterfaceMap.entrySet()) {
            String flowId = entry.getKey();
            List<String> ifIdList = entry.getValue();
            for (String ifId : ifIdList) {
                // 溯源的接口
                InvIPInterface invInterface = invIPInterfaceMap.get(ifId);
                if (invInterface == null) {
                    continue;
                }
                // 查询流经过的网元
                InvNe invNe = invNeMap.get(invInterface.getNeId());
                if (invNe == null) {
                    continue;
                }
                TraceBlockFlowResp traceBlockFlowResp = new TraceBlockFlowResp();
                TraceBlockFlowNe traceBlockFlowNe = new TraceBlockFlowNe();
                traceBlockFlowResp.setId(flowId);

                // The response id is the request id, while element and interface ids come from the
                // inventory commonId rather than the lookup keys.
                traceBlockFlowNe.setId(invNe.getCommonId());
                traceBlockFlowNe.setIp(invNe.getIp());

                TraceBlockFlowInterface traceBlockFlowInterface = new TraceBlockFlowInterface();
                traceBlockFlowInterface.setId(invInterface.getCommonId());
                traceBlockFlowInterface.setName(invInterface.getShowName());

                List<TraceBlockFlowNe> traceBlockFlowNeList = new ArrayList<>();
                List<TraceBlockFlowInterface> traceBlockFlowInterfaceList = new ArrayList<>();
                traceBlockFlowNeList.add(traceBlockFlowNe);
                traceBlockFlowInterfaceList.add(traceBlockFlowInterface);

                traceBlockFlowNe.setInterfaces(traceBlockFlowInterfaceList);
                traceBlockFlowResp.setSources(traceBlockFlowNeList);
                traceBlockFlowRespList.add(traceBlockFlowResp);
            }
        }
        return traceBlockFlowRespList;
    }

    /**
     * Each address goes to the IPv6 field, compressed, when AddressCheckUtils accepts it as IPv6,
     * and otherwise to the IPv4 field unchanged. Empty fields stay unset.
     */
    private QueryCondition getCondition(TraceBlockFlowReq req) {
        QueryCondition condition = new QueryCondition();
        if (!StringUtils.isEmpty(req.getSrcIp())) {
            if (AddressCheckUtils.checkIpv6(req.getSrcIp())) {
                condition.setSrcIpv6(AddressCompressUtils.compressIpv6(req.getSrcIp()));
            } else {
                condition.setSrcIp(req.getSrcIp());
            }
        }
        if (!StringUtils.isEmpty(req.getDstIp())) {
            if (AddressCheckUtils.checkIpv6(req.getDstIp())) {
                condition.setDstIpv6(AddressCompressUtils.compressIpv6(req.getDstIp()));
            } else {
                condition.setDstIp(req.getDstIp());
            }
        }

        // Non-empty text that is not a decimal integer makes Integer.parseInt throw
        // NumberFormatException, which neither this method nor traceBlockFlow catches.
        if (!StringUtils.isEmpty(req.getSrcPort())) {
            condition.setSrcPort(Integer.parseInt(req.getSrcPort()));
        }
        if (!StringUtils.isEmpty(req.getDstPort())) {
            condition.setDstPort(Integer.parseInt(req.getDstPort()));
        }
        if (!StringUtils.isEmpty(req.getProtocol())) {
            condition.setProtocal(Integer.parseInt(req.getProtocol()));
        }
        // The age time is queried once per request, so a trace with many requests makes as many
        // calls.
        int configAgeTime = StreamUtil.queryFlowAgeTime();
        // A value of -1 marks a failed lookup, and the age time falls back to one hour.
        if (configAgeTime == -1) {
            LOGGER.warn("queryFlowAgeTime failed, traceBlockFlow use default ageTime 1h");
            configAgeTime = 1;
        }
        // With an age time of 2, the cutoff is now minus 7,200,000 ms. The int is widened to long
        // before multiplying.
        long time = System.currentTimeMillis() - configAgeTime * HOUR_SECOND;
        condition.setTime(time);

        return condition;
    }
}
