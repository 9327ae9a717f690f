/*
 * Looks up network-element records in the inventory history through
 * InventoryQuery.queryDataHistoryBatch and flattens them into maps, one per element. Both public
 * methods build an InvDataAddReq for the NE resource type with a single IN condition over the
 * given ids. They then merge the response sections into one map, so a record found in several
 * sections keeps the version from the section merged last. Only the first element of each value
 * list is kept. Empty or null input, or a null response, gives an empty map.
 */
package com.huawei.misara.metro.applicationcollectorservice.invutil;

import com.huawei.bsp.log.Logger;
import com.huawei.bsp.log.OssLogFactory;
import com.huawei.misara.cbb.alarm.common.NeBaseInfo;
import com.huawei.misara.cbb.alarm.invmanage.InventoryQuery;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.NeNameIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.ljmap.ResTypeIdEnum;
import com.huawei.misara.cbb.alarm.invmanage.model.Condition;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddReq;
import com.huawei.misara.cbb.alarm.invmanage.model.InvDataAddRestRsp;
import com.huawei.misara.cbb.alarm.invmanage.model.OperatorEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;

/**
 * 通过UUID获取网元历史信息
 *
 */
public final class NeHisInvQueryUtil {
    /**
     * 获取logger
     */
    private static final Logger LOGGER = OssLogFactory.getLogger(NeHisInvQueryUtil.class);

    /**
     * Private constructor, because the class offers only static methods.
     */
    private NeHisInvQueryUtil() {

    }

    /**
     * 根据多个网元MC_UUID获取网元IP和UUID以及COMMON_UUID和设备类型
     *
     * @param mcUuids mc平台UUID集合
     * @return 网元IP&UUID&COMMON_UUID&设备类型列表
     */
    public static Map<String, Map<String, String>> queryHisUuidByMcUuid(List<String> mcUuids) {
        if (CollectionUtils.isEmpty(mcUuids)) {
            return Collections.emptyMap();
        }
        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.NE);
        List<String> fields = Arrays.asList(NeNameIdEnum.IP_ADDRESS.getId(), NeNameIdEnum.UUID.getId(),
            NeNameIdEnum.COMMON_UUID.getId(), NeNameIdEnum.DEVICE_ROLE.getId());
        req.setRetColumns(fields);
        Condition condition = new Condition();
        condition.setId(NeNameIdEnum.COMMON_UUID.getId());
        condition.setOperator(OperatorEnum.in);
        // The given MC UUIDs are matched against COMMON_UUID with IN, so one request covers the
        // whole list.
        condition.setValue(mcUuids);
        List<Condition> filter = new ArrayList<>(1);
        filter.add(condition);
        req.setFilter(filter);
        InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
        if (restRsp == null) {
            LOGGER.warn("[getHisNeData]get empty from {} ", req);
            return Collections.emptyMap();
        }
        Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();
        Map<String, Map<String, List<String>>> invAddedData = restRsp.getInvAddedData();
        // Deleted data is merged first and added data second, so for an outer key found in both,
        // the added record replaces the deleted one.
        Map<String, Map<String, List<String>>> invData =
                new HashMap<String, Map<String, List<String>>>(invDeleteData.size() + invAddedData.size());
        if (MapUtils.isNotEmpty(invDeleteData)) {
            invData.putAll(invDeleteData);
        }
        if (MapUtils.isNotEmpty(invAddedData)) {
            invData.putAll(invAddedData);
        }
        if (MapUtils.isEmpty(invData)) {
            LOGGER.warn("[getHisNeData]get empty from {} ", restRsp);
            return Collections.emptyMap();
        }
        List<Map<String, List<String>>> resultList = new ArrayList<Map<String, List<String>>>(invData.values());
        Map<String, Map<String, String>> resultMap = new HashMap<String, Map<String, String>>(resultList.size());
        // Results are keyed by the COMMON_UUID value. A row without that attribute is stored under
        // the string "null" through String.valueOf, and for rows that share a key, the later one
        // in iteration order wins. The inner maps are keyed by attribute name, whereas the
        // response is keyed by attribute id.
        for (Map<String, List<String>> map : resultList) {
            Map<String, String> result = new HashMap<String, String>();
            addOneAttribute(map, result, NeNameIdEnum.IP_ADDRESS);
            addOneAttribute(map, result, NeNameIdEnum.UUID);
            addOneAttribute(map, result, NeNameIdEnum.COMMON_UUID);
            addOneAttribute(map, result, NeNameIdEnum.DEVICE_ROLE);
            resultMap.put(String.valueOf(result.get(NeNameIdEnum.COMMON_UUID.getName())), result);
        }
        return resultMap;
    }

    /**
     * 将一个属性的一个数据放入Map
     *
     * @param map          map
     * @param result       result
     * @param attributeName attributeName
     */
    private static void addOneAttribute(Map<String, List<String>> map, Map<String, String> result,
                                        NeNameIdEnum attributeName) {
        // Reads the attribute by its id and stores it under its name, taking only the first value.
        // An absent or empty list adds nothing, so callers may find that key missing.
        List<String> commonUuidDatas = map.get(attributeName.getId());
        if (!CollectionUtils.isEmpty(commonUuidDatas)) {
            result.put(attributeName.getName(), commonUuidDatas.get(0));
        }
    }

    /**
     * 根据网元UUID获取网元信息
     *
     * @param uuids uuids
     * @return java.util.Map
     */
    public static Map<String, NeBaseInfo> queryHisNeInfoByUuid(List<String> uuids) {
        if (CollectionUtils.isEmpty(uuids)) {
            return Collections.emptyMap();
        }
        InvDataAddReq req = new InvDataAddReq();
        req.setRestype(ResTypeIdEnum.NE);
        List<String> fields = Arrays.asList(NeNameIdEnum.UUID.getId(), NeNameIdEnum.SHOW_NAME.getId(),
            NeNameIdEnum.IP_ADDRESS.getId());
        req.setRetColumns(fields);
        Condition condition = new Condition();
        // This method matches on UUID itself, while queryHisUuidByMcUuid matches on COMMON_UUID.
        condition.setId(NeNameIdEnum.UUID.getId());
        condition.setOperator(OperatorEnum.in);
        condition.setValue(uuids);
        List<Condition> filter = new ArrayList<Condition>(1);
        filter.add(condition);
        req.setFilter(filter);
        InvDataAddRestRsp restRsp = InventoryQuery.queryDataHistoryBatch(req);
        if (restRsp == null) {
            LOGGER.warn("[getHisNeData]get empty from {} ", req);
            return Collections.emptyMap();
        }
        return parseRstpData(restRsp);
    }

    /**
     * 读取获取到的数据,转换为Map
     *
     * @param restRsp getHisInv接口返回的网元信息
     * @return 解析后的数据
     */
    private static Map<String, NeBaseInfo> parseRstpData(InvDataAddRestRsp restRsp) {
        Map<String, Map<String, List<String>>> invDeleteData = restRsp.getInvDeletedData();
        Map<String, Map<String, List<String>>> invModifyData = restRsp.getInvModifyData();
        Map<String, Map<String, List<String>>> invAddedData = restRsp.getInvAddedData();
        // The merge order is deleted, then modified, then added, so for the same outer key an
        // added record beats a modified one, and a modified one beats a deleted one.
        Map<String, Map<String, List<String>>> invData =
                new HashMap<String, Map<String, List<String>>>(invDeleteData.size() + invAddedData.size()
                        + invModifyData.size());
        if (MapUtils.isNotEmpty(invDeleteData)) {
            invData.putAll(invDeleteData);
        }
        if (MapUtils.isNotEmpty(invModifyData)) {
            invData.putAll(invModifyData);
        }
        if (MapUtils.isNotEmpty(invAddedData)) {
            invData.putAll(invAddedData);
        }
        if (MapUtils.isEmpty(invData)) {
            LOGGER.warn("[getHisNeData]get empty from {} ", restRsp);
            return Collections.emptyMap();
        }

        List<Map<String, List<String>>> resultList = new ArrayList<Map<String, List<String>>>(invData.values());
        Map<String, NeBaseInfo> neBaseInfoMap = new HashMap<String, NeBaseInfo>(resultList.size());
        for (Map<String, List<String>> map : resultList) {
            NeBaseInfo neBaseInfo = new NeBaseInfo();
            List<String> showNames = map.get(NeNameIdEnum.SHOW_NAME.getId());
            if (!CollectionUtils.isEmpty(showNames)) {
                neBaseInfo.setShowName(showNames.get(0));
            }
            List<String> ipAddesses = map.get(NeNameIdEnum.IP_ADDRESS.getId());
            if (!CollectionUtils.isEmpty(ipAddesses)) {
                neBaseInfo.setIp(ipAddesses.get(0));
            }
            // The result key is the row's first UUID value. get(0) is called without a check, so
            // each row is expected to carry a non-empty UUID list; show name and IP stay unset
            // when they are absent.
            neBaseInfoMap.put(map.get(NeNameIdEnum.UUID.getId()).get(0), neBaseInfo);
        }
        return neBaseInfoMap;
    }

}
